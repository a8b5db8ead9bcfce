/*
 * Holds a license record read by Gson, with each field filled from the JSON key in its annotation.
 * Only the type, expiration date, source and permissions have getters.
 */
package license;

import app.license.LicensePermissions;

import com.google.gson.annotations.SerializedName;

public final class LicenseInfo {
    public final String getLicenseType() {
        return licenseType;
    }
    @SerializedName("licenseType")
    private String licenseType;

    @SerializedName("licenseTypeId")
    private String licenseTypeId;

    @SerializedName("licenseId")
    private String licenseId;

    /**
     * The JSON key isFloatingLicense is kept as a string rather than a boolean.
     */
    @SerializedName("isFloatingLicense")
    private String floatingLicense;

    @SerializedName("licenseRegistrationDate")
    private String licenseRegistrationDate;

    public final String getLicenseExpirationDate() {
        return licenseExpirationDate;
    }
    /**
     * Dates stay as raw strings; nothing here parses them.
     */
    @SerializedName("licenseExpirationDate")
    private String licenseExpirationDate;

    @SerializedName("licenseSource")
    private String licenseSource;

    public final String getLicenseSource() {
        return licenseSource;
    }

    @SerializedName("permissions")
    private LicensePermissions permissions;

    public final LicensePermissions getPermissions() {
        return permissions;
    }
}
