/*
 * Receives the Gson-mapped result of a registration with SMS verification. It has the same
 * company, admin, primary-user, placement and status values as the plain registration reply, plus
 * three license date strings and a code. All fields are private and read through getters, and no
 * method changes them after parsing.
 */
package obtetec.common.model.entities.registrationWithSmsVerification;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RegistrationWithSmsVerificationResponse {

    @SerializedName("adminPassword")
    private String adminPassword;

    @SerializedName("adminUsername")
    private String adminUsername;

    @SerializedName("companyId")
    private int companyId;

    @SerializedName("companyName")
    private String companyName;

    @SerializedName("country")
    private String country;

    @SerializedName("countryCode")
    private String countryCode;

    /**
     * The license dates stay as the raw strings from the reply; they are not parsed here, and a
     * missing key leaves null.
     */
    @SerializedName("licenseExpirationDate")
    private String licenseExpirationDate;

    @SerializedName("licenseLastModifiedDate")
    private String licenseLastModifiedDate;

    @SerializedName("licenseRegistrationDate")
    private String licenseRegistrationDate;

    @SerializedName("primaryEmail")
    private String primaryEmail;

    @SerializedName("primaryId")
    private int primaryId;

    @SerializedName("primaryName")
    private String primaryName;

    @SerializedName("primaryPassword")
    private String primaryPassword;

    @SerializedName("region")
    private String region;

    @SerializedName("site")
    private String site;

    /**
     * status, companyId and primaryId default to 0 when their keys are absent from the reply.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("code")
    private String code;

    /**
     * getCode is private, so code can be read only from inside this class.
     */
    private String getCode() {
        return code;
    }

    /**
     * Each getter returns the parsed value unchanged, so the password strings come back exactly as
     * they appeared in the reply.
     */
    public String getAdminPassword() {
        return adminPassword;
    }

    public String getAdminUsername() {
        return adminUsername;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLicenseExpirationDate() {
        return licenseExpirationDate;
    }

    public String getLicenseLastModifiedDate() {
        return licenseLastModifiedDate;
    }

    public String getLicenseRegistrationDate() {
        return licenseRegistrationDate;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public int getPrimaryId() {
        return primaryId;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public String getPrimaryPassword() {
        return primaryPassword;
    }

    public String getRegion() {
        return region;
    }

    public String getSite() {
        return site;
    }

    public int getStatus() {
        return status;
    }
}
