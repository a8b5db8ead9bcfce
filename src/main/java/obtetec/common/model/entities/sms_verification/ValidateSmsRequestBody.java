/*
 * Carries the credentials, company name, hash, the entered SMS code and a site value for checking
 * that code; it is filled once by the constructor and read only by Gson.
 */
package obtetec.common.model.entities.sms_verification;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ValidateSmsRequestBody {

    @SerializedName(value = "username")
    private String username;

    @SerializedName(value = "password")
    private String password;

    @SerializedName(value = "companyName")
    private String companyName;

    @SerializedName(value = "hash")
    private String hash;

    @SerializedName(value = "code")
    private String code;

    @SerializedName(value = "site")
    private String site;

    /**
     * All six parameters are Strings, so swapping two, such as code and site, still compiles but
     * sends each value under the other's JSON key.
     */
    public ValidateSmsRequestBody(String username, String password, String companyName, String hash, String code, String site) {
        this.username = username;
        this.password = password;
        this.companyName = companyName;
        this.hash = hash;
        this.code = code;
        this.site = site;
    }
}
