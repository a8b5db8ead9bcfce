/*
 * Builds the JSON body for a registration that uses SMS verification. Every value enters through
 * one constructor, and Gson writes each field under its @SerializedName key. The class has no
 * getters or setters; Gson reads the private fields by reflection when it serializes. Besides the
 * plain registration data, it carries install-referrer details (times, source, medium, term,
 * content, campaign and three click ids), a code value and a device OS string.
 */
package obtetec.common.model.entities.registrationWithSmsVerification;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RegistrationWithSmsVerificationRequestBody {

    @SerializedName("email")
    private String email;

    @SerializedName("userDefinedPassword")
    private String userDefinedPassword;

    @SerializedName("site")
    private String site;

    @SerializedName("region")
    private String region;

    @SerializedName("country")
    private String country;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("companyIssuer")
    private String companyIssuer;

    @SerializedName("leadSource")
    private String leadSource;

    @SerializedName("licenseType")
    private String licenseType;

    /**
     * The referrer times are Strings, so whatever time format or unit the caller supplies is sent
     * as it is.
     */
    @SerializedName("appInstallReferrerTime")
    private String appInstallReferrerTime;

    @SerializedName("appInstallReferrerAdClickTime")
    private String appInstallReferrerAdClickTime;

    @SerializedName("appInstallReferrerSource")
    private String appInstallReferrerSource;

    @SerializedName("appInstallReferrerMedium")
    private String appInstallReferrerMedium;

    @SerializedName("appInstallReferrerTerm")
    private String appInstallReferrerTerm;

    @SerializedName("appInstallReferrerContent")
    private String appInstallReferrerContent;

    @SerializedName("appInstallReferrerCampaign")
    private String appInstallReferrerCampaign;

    @SerializedName("appInstallReferrerGoogleClickId")
    private String appInstallReferrerGoogleClickId;

    @SerializedName("appInstallReferrerFaceBookClickId")
    private String appInstallReferrerFaceBookClickId;

    @SerializedName("appInstallReferrerMicrosoftClickId")
    private String appInstallReferrerMicrosoftClickId;

    @SerializedName("hash")
    private String hash;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("deviceManufacturer")
    private String deviceManufacturer;

    @SerializedName("androidOSVersion")
    private String androidOSVersion;

    @SerializedName("deviceLanguage")
    private String deviceLanguage;

    @SerializedName("userRegistrationSource")
    private String userRegistrationSource;

    @SerializedName("userAddress")
    private String userAddress;

    @SerializedName("userCity")
    private String userCity;

    @SerializedName("userState")
    private String userState;

    @SerializedName("userPostalCode")
    private String userPostalCode;

    @SerializedName("userCountry")
    private String userCountry;

    /**
     * Coordinates are text, and the caller picks the format; for example, "-33.9" is sent as a
     * JSON string.
     */
    @SerializedName("deviceLatitude")
    private String deviceLatitude;

    @SerializedName("deviceLongitude")
    private String deviceLongitude;

    /**
     * code is filled from the constructor's 36th parameter, just before apiKey and deviceOS.
     */
    @SerializedName("code")
    private String code;

    @SerializedName("apiKey")
    private String apiKey;

    /**
     * deviceOS has no counterpart in the plain registration body; it is filled from the last
     * constructor parameter.
     */
    @SerializedName("deviceOS")
    private String deviceOS;

    /**
     * Takes thirty-eight String parameters and assigns each to its field with no validation. The
     * order differs from the plain registration body: site, region and country come right after
     * the password, and firstName follows phoneNumber. Code that moves between the two
     * constructors must therefore not reuse an argument list. Because every parameter is a String,
     * a misplaced argument compiles and is sent under the wrong key. A null stays null, and a Gson
     * instance without serializeNulls leaves it out of the body.
     */
    public RegistrationWithSmsVerificationRequestBody(String email, String userDefinedPassword, String site, String region, String country, String countryCode, String phoneNumber, String firstName, String lastName, String companyIssuer, String leadSource, String licenseType, String appInstallReferrerTime, String appInstallReferrerAdClickTime, String appInstallReferrerSource, String appInstallReferrerMedium, String appInstallReferrerTerm, String appInstallReferrerContent, String appInstallReferrerCampaign, String appInstallReferrerGoogleClickId, String appInstallReferrerFaceBookClickId, String appInstallReferrerMicrosoftClickId, String hash, String appVersion, String deviceManufacturer, String androidOSVersion, String deviceLanguage, String userRegistrationSource, String userAddress, String userCity, String userState, String userPostalCode, String userCountry, String deviceLatitude, String deviceLongitude, String code, String apiKey, String deviceOS) {
        this.email = email;
        this.userDefinedPassword = userDefinedPassword;
        this.site = site;
        this.region = region;
        this.country = country;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.companyIssuer = companyIssuer;
        this.leadSource = leadSource;
        this.licenseType = licenseType;
        this.appInstallReferrerTime = appInstallReferrerTime;
        this.appInstallReferrerAdClickTime = appInstallReferrerAdClickTime;
        this.appInstallReferrerSource = appInstallReferrerSource;
        this.appInstallReferrerMedium = appInstallReferrerMedium;
        this.appInstallReferrerTerm = appInstallReferrerTerm;
        this.appInstallReferrerContent = appInstallReferrerContent;
        this.appInstallReferrerCampaign = appInstallReferrerCampaign;
        this.appInstallReferrerGoogleClickId = appInstallReferrerGoogleClickId;
        this.appInstallReferrerFaceBookClickId = appInstallReferrerFaceBookClickId;
        this.appInstallReferrerMicrosoftClickId = appInstallReferrerMicrosoftClickId;
        this.hash = hash;
        this.appVersion = appVersion;
        this.deviceManufacturer = deviceManufacturer;
        this.androidOSVersion = androidOSVersion;
        this.deviceLanguage = deviceLanguage;
        this.userRegistrationSource = userRegistrationSource;
        this.userAddress = userAddress;
        this.userCity = userCity;
        this.userState = userState;
        this.userPostalCode = userPostalCode;
        this.userCountry = userCountry;
        this.deviceLatitude = deviceLatitude;
        this.deviceLongitude = deviceLongitude;
        this.code = code;
        this.apiKey = apiKey;
        this.deviceOS = deviceOS;
    }
}
