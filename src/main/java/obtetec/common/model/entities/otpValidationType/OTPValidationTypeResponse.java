/*
 * Carries a Gson-mapped reply saying whether OTP validation is required and which validation type
 * applies; a missing requireOtpValidation key leaves the flag false.
 */
package obtetec.common.model.entities.otpValidationType;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OTPValidationTypeResponse {

    @SerializedName("requireOtpValidation")
    private boolean requireOtpValidation;

    @SerializedName("otpValidationType")
    private String otpValidationType;

    public String getOTPValidationType() {
        return otpValidationType;
    }

    public boolean getRequireOtpValidation() {
        return requireOtpValidation;
    }
}
