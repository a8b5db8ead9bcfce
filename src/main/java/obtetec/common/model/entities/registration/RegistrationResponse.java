/*
 * Receives the Gson-mapped result of a registration: the company id and name, admin and
 * primary-user credentials and ids, placement values and a status number. The fields are public as
 * well as exposed through getters, so other code can read or overwrite them directly, and the
 * getters then return the new value.
 */
package obtetec.common.model.entities.registration;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RegistrationResponse {

    @SerializedName("adminPassword")
    public String adminPassword;

    @SerializedName("adminUsername")
    public String adminUsername;

    /**
     * companyId, primaryId and status are ints that stay 0 when the reply omits their keys, so
     * here a real 0 cannot be told apart from a missing value.
     */
    @SerializedName("companyId")
    public int companyId;

    @SerializedName("companyName")
    public String companyName;

    @SerializedName("country")
    public String country;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("primaryEmail")
    public String primaryEmail;

    @SerializedName("primaryId")
    public int primaryId;

    @SerializedName("primaryName")
    public String primaryName;

    @SerializedName("primaryPassword")
    public String primaryPassword;

    @SerializedName("region")
    public String region;

    @SerializedName("site")
    public String site;

    @SerializedName("status")
    public int status;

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
