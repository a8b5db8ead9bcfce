/*
 * Maps one JSON entry's stream_key onto streamKey. Expose matters only if the Gson instance is set
 * to honour it.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class StreamKeyItem {

    @SerializedName("stream_key")
    @Expose
    private String streamKey;

    public String getStreamKey() {
        return streamKey;
    }

    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }

}
