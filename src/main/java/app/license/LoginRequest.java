/*
 * Gson request body for login, holding five strings under the named JSON keys; by Gson's defaults,
 * null fields are left out of the output.
 */
package app.license;

import com.google.gson.annotations.SerializedName;

public final class LoginRequest {

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    @SerializedName("companyName")
    private String companyName;

    @SerializedName("hash")
    private String hash;


    @SerializedName("deviceOS")
    private String deviceOS;

    /**
     * The company name comes before the user name here; all parameters are Strings, so swapped
     * arguments still compile.
     */
    public LoginRequest(String company_name, String user_name, String password, String hash, String deviceOS) {
        this.companyName = company_name;
        this.username = user_name;
        this.password = password;
        this.hash = hash;
        this.deviceOS = deviceOS;
    }
}
