/*
 * Signup request body that Gson writes out as JSON, with each field mapped to the key named in its
 * annotation.
 */
package app.model.request;

import com.google.gson.annotations.SerializedName;

public final class SignupRequest {

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("email")
    private String email;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("deviceOS")
    private String deviceOS;

    @SerializedName("appHash")
    private String appHash;

    /**
     * Stores every value as given; no argument is checked or changed.
     */
    public SignupRequest(String firstName, String email, String phoneNumber, String deviceOS, String appHash) {
        this.firstName = firstName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.deviceOS = deviceOS;
        this.appHash = appHash;
    }
}
