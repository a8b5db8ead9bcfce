/*
 * Holds a login reply as Gson fills it: ids, names, license state and dates, streaming server host
 * and ports, stream-hour usage, a session token and a nested LoginPermissions. It has no
 * constructor or setters, so it is read-only after parsing. Every field is a boxed type, a String
 * or an object, so a key absent from the JSON yields null rather than 0 or false; only
 * getShowPaymentNotification replaces that null.
 */
package obtetec.common.model.entities.login;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginResponse {

  /**
   * Long and Integer values must be null-checked before unboxing; assigning a null Long to a long
   * throws NullPointerException.
   */
  @SerializedName("primaryId")
  private Long primaryId;

  @SerializedName("companyId")
  private Long companyId;

  @SerializedName("companyType")
  private Integer companyType;

  @SerializedName("firstName")
  private String firstName;

  @SerializedName("lastName")
  private String lastName;

  @SerializedName("profilePic")
  private String profilePic;

  @SerializedName("showPaymentNotification")
  private Boolean showPaymentNotification;

  /**
   * The JSON key keeps the is prefix while the getter drops it, so getLicenseExpired() reads
   * isLicenseExpired.
   */
  @SerializedName("isLicenseExpired")
  private Boolean isLicenseExpired;

  @SerializedName("isLicenseChanged")
  private Boolean isLicenseChanged;

  @SerializedName("oldLicensePermissionsId")
  private Long oldLicensePermissionsId;

  @SerializedName("oldMonthlyStreamDurationId")
  private String oldMonthlyStreamDurationId;

  @SerializedName("oldMonthlyStreamDurationName")
  private String oldMonthlyStreamDurationName;

  @SerializedName("websocketSessionToken")
  private String websocketSessionToken;

  @SerializedName("videoServerUid")
  private String videoServerUid;

  @SerializedName("orderType")
  private String orderType;

  @SerializedName("allowedSlaves")
  private Integer allowedSlaves;

  @SerializedName("status")
  private Integer status;

  @SerializedName("licenseId")
  private String licenseId;

  /**
   * Dates arrive as Strings and are not parsed here, so their format is whatever the JSON holds.
   */
  @SerializedName("licenseRegistrationDate")
  private String licenseRegistrationDate;

  @SerializedName("licenseExpirationDate")
  private String licenseExpirationDate;

  @SerializedName("streamingServerHost")
  private String streamingServerHost;

  /**
   * Control and data ports are separate nullable Integers; either can be missing independently of
   * the host.
   */
  @SerializedName("streamingServerCtrlPort")
  private Integer streamingServerCtrlPort;

  @SerializedName("streamingServerDataPort")
  private Integer streamingServerDataPort;

  @SerializedName("licenseLastModifiedDate")
  private String licenseLastModifiedDate;

  @SerializedName("licenseSource")
  private String licenseSource;

  @SerializedName("licenseType")
  private String licenseType;

  @SerializedName("isLicenseChangedBackAfterReachStreamLimit")
  private Boolean isLicenseChangedBackAfterReachStreamLimit;

  /**
   * Typed String, unlike the Boolean is-prefixed fields around it, so the getter returns the raw
   * text rather than true or false.
   */
  @SerializedName("isFloatingLicense")
  private String isFloatingLicense;

  /**
   * Available hours and hours spent are Strings too; any arithmetic on them needs parsing by the
   * caller.
   */
  @SerializedName("availableMonthlyStreamHours")
  private String availableMonthlyStreamHours;

  @SerializedName("hoursSpend")
  private String hoursSpend;

  @SerializedName("isUserReachedStreamHoursLimit")
  private Boolean isUserReachedStreamHoursLimit;

  @SerializedName("nextHoursRenewalDate")
  private String nextHoursRenewalDate;

  @SerializedName("monthlyStreamHoursDueDate")
  private String monthlyStreamHoursDueDate;

  /**
   * Nested object filled by Gson from the permissions key; null when the key is absent, so
   * getPermissions() can return null.
   */
  @SerializedName("permissions")
  private LoginPermissions permissions;

  public Integer getAllowedSlaves() {
    return allowedSlaves;
  }

  public String getAvailableMonthlyStreamHours() {
    return availableMonthlyStreamHours;
  }

  public Long getCompanyId() {
    return companyId;
  }

  public Integer getCompanyType() {
    return companyType;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getHoursSpend() {
    return hoursSpend;
  }

  public String getIsFloatingLicense() {
    return isFloatingLicense;
  }

  public String getLastName() {
    return lastName;
  }

  public Boolean getLicenseChanged() {
    return isLicenseChanged;
  }

  public Boolean getLicenseChangedBackAfterReachStreamLimit() {
    return isLicenseChangedBackAfterReachStreamLimit;
  }

  public String getLicenseExpirationDate() {
    return licenseExpirationDate;
  }

  public Boolean getLicenseExpired() {
    return isLicenseExpired;
  }

  public String getLicenseId() {
    return licenseId;
  }

  public String getLicenseLastModifiedDate() {
    return licenseLastModifiedDate;
  }

  public String getLicenseRegistrationDate() {
    return licenseRegistrationDate;
  }

  public String getLicenseSource() {
    return licenseSource;
  }

  public String getLicenseType() {
    return licenseType;
  }

  public String getMonthlyStreamHoursDueDate() {
    return monthlyStreamHoursDueDate;
  }

  public String getNextHoursRenewalDate() {
    return nextHoursRenewalDate;
  }

  public Long getOldLicensePermissionsId() {
    return oldLicensePermissionsId;
  }

  public String getOldMonthlyStreamDurationId() {
    return oldMonthlyStreamDurationId;
  }

  public String getOldMonthlyStreamDurationName() {
    return oldMonthlyStreamDurationName;
  }

  public String getOrderType() {
    return orderType;
  }

  public LoginPermissions getPermissions() {
    return permissions;
  }

  public Long getPrimaryId() {
    return primaryId;
  }

  public String getProfilePic() {
    return profilePic;
  }

  public Boolean getShowPaymentNotification() {
    // Turns a missing flag into false so callers can unbox it directly; with {} the result is
    // false, with {"showPaymentNotification":true} it is true.
    return (showPaymentNotification == null) ? false : showPaymentNotification;
  }

  public Integer getStatus() {
    return status;
  }

  public Integer getStreamingServerCtrlPort() {
    return streamingServerCtrlPort;
  }

  public Integer getStreamingServerDataPort() {
    return streamingServerDataPort;
  }

  public String getStreamingServerHost() {
    return streamingServerHost;
  }

  public Boolean getUserReachedStreamHoursLimit() {
    return isUserReachedStreamHoursLimit;
  }

  public String getVideoServerUid() {
    return videoServerUid;
  }

  /**
   * Returns the token string as received, with no checks or changes.
   */
  public String getWebsocketSessionToken() {
    return websocketSessionToken;
  }
}
