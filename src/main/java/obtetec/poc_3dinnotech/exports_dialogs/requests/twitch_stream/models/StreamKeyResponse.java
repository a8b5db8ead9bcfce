/*
 * Wraps a stream key reply as a data list of StreamKeyItem. The list stays null if the JSON has no
 * data key.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class StreamKeyResponse {

    @SerializedName("data")
    @Expose
    private List<StreamKeyItem> data = null;

    public List<StreamKeyItem> getData() {
        return data;
    }

    public void setData(List<StreamKeyItem> data) {
        this.data = data;
    }

}
