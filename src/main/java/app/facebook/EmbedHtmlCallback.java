package app.facebook;

import callback.ExportAdapter;

import android.util.Log;

import app.ui.binding.StreamInfo;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extracts the player URL from a live video's embed_html and hands the stream on.
 */
public final class EmbedHtmlCallback implements GraphRequest.Callback {

    public final StreamInfo target;

    public final ExportAdapter listener;

    public EmbedHtmlCallback(
           final StreamInfo target,
           final ExportAdapter listener,
           final String title) {
        this.target = target;
        this.listener = listener;
    }

    @Override public final void onCompleted(final GraphResponse response) {
        try {
            JSONObject jsonObject = response.getJSONObject();
            if ((jsonObject != null) && jsonObject.has("embed_html")) {
                target.embedUrl = jsonObject.getString("embed_html").split("src")[1].substring(2).split("\"")[0];
            } else {
                Log.e("g","Missing 'embed_html' in the response");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // A missing or unreadable embed_html still reaches the listener, with a null embed url.
        listener.onStreamReady(target);
    }
}
