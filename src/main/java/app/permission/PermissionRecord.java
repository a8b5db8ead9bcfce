/*
 * Gson-mapped holder of one permission id, which its only constructor always sets to 5.
 */
package app.permission;

import com.google.gson.annotations.SerializedName;

public final class PermissionRecord {
    @SerializedName("permissionId")
    private final int permissionId;

    public PermissionRecord() {
        this.permissionId = 5;
    }
}
