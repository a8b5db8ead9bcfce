package obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One Twitch ingest server from https://ingest.twitch.tv/ingests. The URL template holds the
 * literal "{stream_key}" where the stream key goes.
 */
@Keep
public class Ingest {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("url_template")
    @Expose
    private String urlTemplate;

    public String getName() {
        return name;
    }

    public String getUrlTemplate() {
        return urlTemplate;
    }
}
