/*
 * Gson wrapper around the data array of TwitchUser entries; getData returns null when the key is
 * missing.
 */
package obtetec.poc_3dinnotech.chat.tw_api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public final class TwitchUsersResponse {

    @SerializedName("data")
    private List<TwitchUser> data;

    public List<TwitchUser> getData() {
        return data;
    }
}
