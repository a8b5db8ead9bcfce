package app.facebook;

import callback.ExportAdapter;

import app.config.AppPreferences;
import app.config.SystemCompat;

import app.model2.ExportType;

import app.ui.binding.StreamInfo;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.DefaultAudience;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Android class building a listener that allows the UI thread to respond
 * after you've attempted to create a broadcast.
 */
public final class BroadcastCreateCallback implements GraphRequest.Callback {

    public final ExportAdapter listener;

    public final String extra;

    public final DefaultAudience audience;

    public final ExportType destination;

    public final boolean adminOnly;

    public BroadcastCreateCallback(
            final ExportAdapter listener,
            final String extra,
            final DefaultAudience audience,
            final ExportType destination,
            final boolean adminOnly) {
        this.listener = listener;
        this.extra = extra;
        this.audience = audience;
        this.destination = destination;
        this.adminOnly = adminOnly;
    }

    /**
     * Builds StreamInfo from the create reply and stores the broadcast id. Then it either fetches
     * embed_html first or hands the stream straight to the listener.
     */
    @Override
    public final void onCompleted(final GraphResponse response) {
        StreamInfo info = null;

        // An HTTP error occurred or other internal error:
        if (response.getError() != null) {
            // The match ignores case, so a message naming both group and permission counts as a
            // missing group permission. In every error case the listener receives null.
            if (response.getError().getErrorMessage().toLowerCase().contains("group") &&
                    response.getError().getErrorMessage().toLowerCase().contains("permission")) {
                // missing permission to broadcast to the group
            } else {
                response.getError().getErrorMessage();
            }
            listener.onStreamReady(null);
            return;

        // Parse response as JSON and prepare information to be sent
        // to calling thread.
        } else if (response.getJsonObject() != null) {
            try {
                JSONObject jsonObject = response.getJSONObject();
                String broadcastId = jsonObject.getString("id");
                // stream_url must be present or the whole parse fails, although only
                // secure_stream_url is kept.
                jsonObject.getString("stream_url");
                final String secureStreamUrl = jsonObject.getString("secure_stream_url");
                final StreamInfo info2 = new StreamInfo();
                info2.id = broadcastId;
                info2.secureStreamUrl = secureStreamUrl;
                info = info2;
                try {
                    // fb_broadcast_id is the key LiveVideoEnder clears when the broadcast ends.
                    SystemCompat.saveString(
                            AppPreferences.getInstance().prefs,
                            "fb_broadcast_id",
                            jsonObject.getString("id")
                    );
                } catch (JSONException ex1) {
                    ex1.printStackTrace();
                }
            } catch (JSONException ex2) {
                ex2.printStackTrace();
            }
        }

        // The embed lookup runs only for a user-profile broadcast, or an admin group broadcast,
        // whose reply parsed and whose audience is not ONLY_ME. EmbedHtmlCallback then calls the listener instead, and
        // extra is passed to it as the title.
        if ((destination == ExportType.FB_USER_PROFILE)
                || (destination == ExportType.FB_GROUP_ADMIN && adminOnly)) {
            if (info != null && audience != DefaultAudience.ONLY_ME) {
                final String embedPath = "/" + info.id;
                GraphRequest embedReq = new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        embedPath,
                        null,
                        HttpMethod.GET,
                        new EmbedHtmlCallback(info, listener, extra));
                Bundle params = new Bundle();
                params.putString("fields", "embed_html");
                embedReq.setParameters(params);
                embedReq.executeAsync();
                return;
            }
        }
        // All other cases reach the listener here. info is null when the reply had no JSON or
        // failed to parse.
        listener.onStreamReady(info);
    }
}
