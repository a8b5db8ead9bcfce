/*
 * Models an error body that Gson reads from JSON into these fields and exposes through getters.
 * setMessage is the only mutator, letting callers replace the message text after parsing.
 */
package obtetec.common.model.error;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ErrorModel {

    @SerializedName(value = "status")
    private int status;

    @SerializedName(value = "error")
    private String error;

    /*Nullable*/
    @SerializedName(value = "primaryId")
    private Long primaryId;

    /**
     * Primitive flags and numbers here stay false or 0 when the JSON leaves the key out, so a
     * missing key reads the same as an explicit false or 0.
     */
    @SerializedName(value = "showIapScreen")
    private boolean showIapScreen;

    @SerializedName(value = "message")
    private String message;

    @SerializedName(value = "timestamp")
    private long timestamp;

    @SerializedName(value = "path" )
    private String path;

    @SerializedName(value = "email")
    private String email;

    @SerializedName(value = "isLicenseExpired")
    private boolean isLicenseExpired;

    @SerializedName(value = "phoneNumber")
    private String phoneNumber;

    public String getEmail() {
        return email;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getPath() {
        return path;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Returns null when the response had no primaryId, since the field is a boxed Long; unboxing
     * without a null check would throw.
     */
    public Long getPrimaryId() {
        return primaryId;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isLicenseExpired() {
        return isLicenseExpired;
    }

    public boolean isShowIapScreen() {
        return showIapScreen;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
