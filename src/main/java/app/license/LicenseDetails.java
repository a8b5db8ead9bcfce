/*
 * Gson model of a license description, deserialized from JSON keys named in each SerializedName
 * annotation. Most numeric and flag fields use wrapper types, so a key missing from the JSON
 * leaves the field null, and getters return values as stored. Only getShowPaymentNotification
 * replaces null with a default. Permissions arrive as a nested LicensePermissions object.
 */
package app.license;

import com.google.gson.annotations.SerializedName;

public final  class LicenseDetails {

    @SerializedName("streamingServerHost")
    private String streamingServerHost; ///SERVER URL TO STREAM

    /**
     * Integer rather than int, so an absent port stays null and unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("streamingServerDataPort")
    private Integer streamingServerDataPort;

    @SerializedName("streamingServerCtrlPort")
    private Integer streamingServerCtrlPort;

    @SerializedName("websocketSessionToken")
    private String websocketSessionToken;

    @SerializedName("allowedSlaves")
    private Integer allowedSlaves;

    /**
     * Text, with no format check here.
     */
    @SerializedName("videoServerUid")
    private String videoServerUid; /// this is a unique id for the video server

    @SerializedName("companyType")
    private Integer companyType;

    @SerializedName("companyId")
    private Long companyId;

    @SerializedName("primaryId")
    private Long primaryId;

    @SerializedName("profilePic")
    private String profilePic;

    @SerializedName("licenseId")
    private String licenseId;

    /**
     * The JSON key "isFloatingLicense" fills floatingLicense; the value is held as text rather
     * than as a Boolean.
     */
    @SerializedName("isFloatingLicense")
    private String floatingLicense;

    @SerializedName("licenseType")
    private String licenseType;

    @SerializedName("licenseSource")
    private String licenseSource;

    /**
     * Dates are kept as the strings received, unparsed; any format handling is left to callers.
     */
    @SerializedName("licenseRegistrationDate")
    private String licenseRegistrationDate;

    @SerializedName("licenseLastModifiedDate")
    private String licenseLastModifiedDate;

    @SerializedName("licenseExpirationDate")
    private String licenseExpirationDate;

    /**
     * Keys prefixed with "is" fill fields named without the prefix; like the other Boolean fields,
     * these stay null when the key is missing.
     */
    @SerializedName("isLicenseChanged")
    private Boolean licenseChanged;

    /**
     * Hour amounts arrive as strings, so callers must parse them before doing arithmetic.
     */
    @SerializedName("hoursSpend")
    private String hoursSpend;

    @SerializedName("isLicenseChangedBackAfterReachStreamLimit")
    private Boolean licenseChangedBackAfterReachStreamLimit;

    /**
     * Long, null when absent.
     */
    @SerializedName("oldLicensePermissionsId")
    private Long oldLicensePermissionsId;

    @SerializedName("availableMonthlyStreamHours")
    private String availableMonthlyStreamHours;

    @SerializedName("monthlyStreamHoursDueDate")
    private String monthlyStreamHoursDueDate;

    @SerializedName("oldMonthlyStreamDurationId")
    private String oldMonthlyStreamDurationId;

    @SerializedName("oldMonthlyStreamDurationName")
    private String oldMonthlyStreamDurationName;

    @SerializedName("isUserReachedStreamHoursLimit")
    private Boolean userReachedStreamHoursLimit;

    @SerializedName("nextHoursRenewalDate")
    private String nextHoursRenewalDate;

    @SerializedName("isLicenseExpired")
    private Boolean licenseExpired;

    @SerializedName("showPaymentNotification")
    private Boolean showPaymentNotification;

    @SerializedName("orderType")
    private String orderType;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("status")
    private Integer status;

    /**
     * Deserialized as a nested object using LicensePermissions' own mapping; null when the key is
     * missing.
     */
    @SerializedName("permissions")
    private LicensePermissions permissions;


    public final String getStreamingServerHost() {
        return streamingServerHost;
    }

    public final Integer getStreamingServerDataPort() {
        return streamingServerDataPort;
    }

    public final Integer getStreamingServerCtrlPort() {
        return streamingServerCtrlPort;
    }

    public final String getWebsocketSessionToken() {
        return websocketSessionToken;
    }

    /**
     * May return null.
     */
    public final Long getOldLicensePermissionsId() {
        return oldLicensePermissionsId;
    }

    public final Long getCompanyId() {
        return companyId;
    }

    public final Long getPrimaryId() {
        return primaryId;
    }

    public final Integer getCompanyType() {
        return companyType;
    }

    public final String getProfilePic() {
        return profilePic;
    }

    public final String getLicenseType() {
        return licenseType;
    }

    public final String getLicenseSource() {
        return licenseSource;
    }

    public final String getLicenseRegistrationDate() {
        return licenseRegistrationDate;
    }

    public final String getLicenseLastModifiedDate() {
        return licenseLastModifiedDate;
    }

    public final String getLicenseExpirationDate() {
        return licenseExpirationDate;
    }

    /**
     * Returns the raw Boolean, which can be null, unlike getShowPaymentNotification.
     */
    public final Boolean getLicenseChanged() {
        return licenseChanged;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final LicensePermissions getPermissions() {
        return permissions;
    }

    public final String getHoursSpend() {
        return hoursSpend;
    }

    public final Boolean getLicenseChangedBackAfterReachStreamLimit() {
        return licenseChangedBackAfterReachStreamLimit;
    }

    public final String getAvailableMonthlyStreamHours() {
        return availableMonthlyStreamHours;
    }

    public final String getMonthlyStreamHoursDueDate() {
        return monthlyStreamHoursDueDate;
    }

    public final String getOldMonthlyStreamDurationId() {
        return oldMonthlyStreamDurationId;
    }

    public final String getOldMonthlyStreamDurationName() {
        return oldMonthlyStreamDurationName;
    }

    public final Boolean getUserReachedStreamHoursLimit() {
        return userReachedStreamHoursLimit;
    }

    public final String getNextHoursRenewalDate() {
        return nextHoursRenewalDate;
    }

    /**
     * Null means the key was absent, not false; callers must check before unboxing.
     */
    public final Boolean getLicenseExpired() {
        return licenseExpired;
    }

    /**
     * Maps an absent value to false, so callers can unbox the result without a null check.
     */
    public final Boolean getShowPaymentNotification() {
        if (showPaymentNotification == null)
            return false;
        else
            return showPaymentNotification;
    }

    public final String getOrderType() {
        return orderType;
    }

}
