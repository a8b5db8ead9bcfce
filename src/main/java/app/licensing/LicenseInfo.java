/*
 * Holds a license record read from JSON through Gson, with each field bound to the key in its
 * SerializedName annotation. Dates stay as the raw strings from the payload and are not parsed
 * here. Getters cover only some fields: code, countryCode, region, status, adminUsername and
 * adminPassword have none, so Gson can fill them but they cannot be read through this class.
 */
package app.licensing;

import com.google.gson.annotations.SerializedName;

public final class LicenseInfo {
  @SerializedName("code") private String code;
  @SerializedName("site") private String site;
  @SerializedName("country") private String country;
  @SerializedName("countryCode") private String countryCode;
  @SerializedName("region") private String region;
  @SerializedName("licenseRegistrationDate") private String licenseRegistrationDate;
  @SerializedName("licenseLastModifiedDate") private String licenseLastModifiedDate;
  @SerializedName("licenseExpirationDate") private String licenseExpirationDate;
  /**
   * When this key is missing from the JSON the int keeps its default of 0, so a caller cannot tell
   * an absent value from zero; primaryId and status behave the same way.
   */
  @SerializedName("companyId") private int companyId;
  @SerializedName("companyName") private String companyName;
  @SerializedName("primaryId") private int primaryId;
  @SerializedName("primaryName") private String primaryName;
  @SerializedName("primaryPassword") private String primaryPassword;
  @SerializedName("primaryEmail") private String primaryEmail;
  @SerializedName("adminUsername") private String adminUsername;
  @SerializedName("adminPassword") private String adminPassword;
  @SerializedName("status") private int status;

  public final int getCompanyId() {
    return companyId;
  }

  public final String getCompanyName() {
    return companyName;
  }

  public final String getCountry() {
    return country;
  }

  public final String getLicenseExpirationDate() {
    return licenseExpirationDate;
  }

  public final String getLicenseLastModifiedDate() {
    return licenseLastModifiedDate;
  }

  public final String getLicenseRegistrationDate() {
    return licenseRegistrationDate;
  }

  public final String getPrimaryEmail() {
    return primaryEmail;
  }

  public final int getPrimaryId() {
    return primaryId;
  }

  public final String getPrimaryName() {
    return primaryName;
  }

  public final String getPrimaryPassword() {
    return primaryPassword;
  }

  public final String getSite() {
    return site;
  }
}
