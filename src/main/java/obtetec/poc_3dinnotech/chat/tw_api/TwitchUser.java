/*
 * Gson model of one user entry, filled by reflection from the id, login, display_name and
 * profile_image_url keys; any absent key leaves its field null.
 */
package obtetec.poc_3dinnotech.chat.tw_api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class TwitchUser {

    @SerializedName("id")
    private String id;

    @SerializedName("login")
    private String login;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("profile_image_url")
    private String profileImageUrl;

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }
    public String getProfileImageUrl() {
        return profileImageUrl;
    }
}
