/*
 * Error body from the server, filled by Gson from the annotated keys. Besides the message and
 * contact details it carries flags for an expired license and for showing an in-app purchase
 * screen.
 */
package app.network.error;

import com.google.gson.annotations.SerializedName;

public final class ErrorResponse {
    @SerializedName("status")
    private int status;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("message")
    private String message;

    @SerializedName("path")
    private String path;

    @SerializedName("error")
    private String error;

    @SerializedName("primaryId")
    private Long primaryId;

    @SerializedName("email")
    private String email;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    /**
     * If the key is absent from the JSON, both flags keep their default of false.
     */
    @SerializedName("showIapScreen")
    private boolean showIapScreen;

    @SerializedName("isLicenseExpired")
    private boolean isLicenseExpired;

    public final String getEmail() {
        return this.email;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final Long getPrimaryId() {
        return this.primaryId;
    }

    public final boolean isLicenseExpired() {
        return this.isLicenseExpired;
    }

    public final boolean isShowIapScreen() {
        return this.showIapScreen;
    }

    /**
     * Replaces whatever message the server sent with a fixed generic text, so callers that read
     * getMessage show that text instead.
     */
    public final void setGenericMessage() {
        this.message = "Something went wrong";
    }
}
