/*
 * Gson model of a user profile with name and email getters.
 */
package app.model.youtube;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class UserProfile implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }
}
