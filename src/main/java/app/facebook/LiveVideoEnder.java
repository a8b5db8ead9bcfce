/*
 * Asks the Graph API to end a live video by posting end_live_video=true to the broadcast's node.
 * It then clears the fb_broadcast_id preference that broadcast creation stores.
 */
package app.facebook;

import app.config.AppPreferences;
import app.config.SystemCompat;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends a Facebook live video and forgets the stored broadcast id.
 */
public final class LiveVideoEnder {

    public static void endLiveVideo(final String broadcastId) {
        GraphRequest endRequest = null;
        try {
            endRequest = GraphRequest.newPostRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + broadcastId,
                    new JSONObject("{\"end_live_video\":\"true\"}"),
                    new GraphRequest.Callback() {
                        @Override public void onCompleted(GraphResponse response) {
                        }
                    });
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        endRequest.executeAsync();
        // The id is cleared as soon as the request is queued, not after its reply arrives. Because
        // the callback is empty, the outcome of the end request is never checked.
        SystemCompat.saveString(AppPreferences.getInstance().prefs, "fb_broadcast_id", null);
    }
}
