/*
 * Holds a profile picture value that Gson maps to and from the JSON key profilePic.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class ProfileData {
    @SerializedName("profilePic")
    private String profilePic;

    public ProfileData(String profilePic) {
        this.profilePic = profilePic;
    }

    public final String getProfilePic() {
        return this.profilePic;
    }
}
