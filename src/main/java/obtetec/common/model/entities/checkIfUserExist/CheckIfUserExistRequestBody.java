/*
 * Gathers five strings into one object whose JSON keys are fixed by @SerializedName for Gson to
 * serialize. There are no getters, so the values are read only through reflection.
 */
package obtetec.common.model.entities.checkIfUserExist;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CheckIfUserExistRequestBody {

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
   * By default Gson leaves a null argument out of the JSON rather than writing null.
   */
  public CheckIfUserExistRequestBody(String firstName, String email, String phoneNumber, String deviceOS, String appHash) {
    this.firstName = firstName;
    this.email = email;
    this.phoneNumber = phoneNumber;
    this.deviceOS = deviceOS;
    this.appHash = appHash;
  }
}
