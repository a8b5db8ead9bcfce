/*
 * Bundles company name, username, password, hash and device OS into one object whose JSON keys are
 * fixed by @SerializedName. Fields are set once by the constructor and only read afterwards,
 * through getters or Gson.
 */
package obtetec.common.model.entities.login;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginRequestBody {
  @SerializedName("companyName")
  private String companyName;

  @SerializedName("username")
  private String username;

  /**
   * Kept as a plain String in memory and in the serialized JSON; nothing here hashes or masks it.
   */
  @SerializedName("password")
  private String password;

  @SerializedName("hash")
  private String hash;

  @SerializedName("deviceOS")
  private String deviceOS;

  public LoginRequestBody(String companyName, String username, String password, String hash, String deviceOS) {
    this.companyName = companyName;
    this.username = username;
    this.password = password;
    this.hash = hash;
    this.deviceOS = deviceOS;
  }

  public String getCompanyName() {
    return companyName;
  }

  public String getDeviceOS() {
    return deviceOS;
  }

  public String getHash() {
    return hash;
  }

  public String getPassword() {
    return password;
  }

  public String getUsername() {
    return username;
  }
}
