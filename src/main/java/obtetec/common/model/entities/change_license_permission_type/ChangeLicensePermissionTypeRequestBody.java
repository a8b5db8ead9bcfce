/*
 * Wraps one permission id as the JSON object {"permissionId": n}; the field is final and set only
 * by the constructor.
 */
package obtetec.common.model.entities.change_license_permission_type;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ChangeLicensePermissionTypeRequestBody {

  @SerializedName("permissionId")
  private final int permissionId;

  public ChangeLicensePermissionTypeRequestBody(int permissionId) {
    this.permissionId = permissionId;
  }
}
