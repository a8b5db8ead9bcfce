package app.reset;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the reset-password code check (masterResetByEmailWithSmsValidate): the account and the
 * phone the code was sent to, and the code the user entered.
 */
@Keep
public class ResetBySmsRequest {

    @SerializedName(value = "companyName")
    private String companyName;

    @SerializedName(value = "primaryName")
    private String primaryName;

    @SerializedName(value = "phoneNumber")
    private String phoneNumber;

    @SerializedName(value = "code")
    private String code;

    public ResetBySmsRequest(String companyName, String primaryName, String phoneNumber, String code) {
        this.companyName = companyName;
        this.primaryName = primaryName;
        this.phoneNumber = phoneNumber;
        this.code = code;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCode() {
        return code;
    }
}
