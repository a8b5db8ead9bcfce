/*
 * Holds the email, phone number and app hash for a password-reset request. Gson writes each field
 * under its SerializedName key, and Keep stops code shrinking from stripping the class.
 */
package obtetec.common.model.entities.reset_password;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ResetPasswordRequestBody {

    @SerializedName(value = "email")
    private String email;

    @SerializedName(value = "phoneNumber")
    private String phoneNumber;

    @SerializedName(value = "appHash")
    private String appHash;

    public ResetPasswordRequestBody(String email, String phoneNumber, String appHash) {
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.appHash = appHash;
    }

    public String getAppHash() {
        return appHash;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
