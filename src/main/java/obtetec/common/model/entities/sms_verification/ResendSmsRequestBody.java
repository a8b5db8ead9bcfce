/*
 * Carries the credentials, company name, hash and app hash for a request to resend an SMS code.
 * Fields are set only by the constructor and have no getters, so the object exists only to be
 * serialized by Gson under its SerializedName keys.
 */
package obtetec.common.model.entities.sms_verification;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ResendSmsRequestBody {

    @SerializedName(value = "username")
    private String username;

    @SerializedName(value = "password")
    private String password;

    @SerializedName(value = "companyName")
    private String companyName;

    @SerializedName(value = "hash")
    private String hash;

    @SerializedName(value = "appHash")
    private String appHash;

    public ResendSmsRequestBody(String username, String password, String companyName, String hash, String appHash) {
        this.username = username;
        this.password = password;
        this.companyName = companyName;
        this.hash = hash;
        this.appHash = appHash;
    }
}
