package obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply of https://ingest.twitch.tv/ingests. It is also what ExportsControllerMixin stores, as
 * JSON, under PREF_TWITCH_INGESTS.
 */
@Keep
public class IngestServersResponse {

    /**
     * Stays null when the reply has no "ingests" key.
     */
    @SerializedName("ingests")
    @Expose
    private List<Ingest> ingests = null;

    public List<Ingest> getIngests() {
        return ingests;
    }
}
