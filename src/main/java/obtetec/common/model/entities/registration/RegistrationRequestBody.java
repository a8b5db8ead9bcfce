/*
 * Builds the JSON body for a registration call. The caller passes every value once through the
 * constructor, and Gson writes each annotated field under its @SerializedName string rather than
 * its Java name. There are no setters, so the values cannot change after construction, and each
 * getter returns exactly what was passed in. User details (name, email, password, phone, postal
 * address), placement values (site, region, country), device and app details, and issuer, lead and
 * license fields all sit in one flat object.
 */
package obtetec.common.model.entities.registration;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RegistrationRequestBody {

    /**
     * Every field is a String, including coordinates and versions, so any formatting or number
     * conversion must be done before the constructor is called.
     */
    @SerializedName("email")
    private String email;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("lastName")
    private String lastName;

    /**
     * Holds the password exactly as passed in; Gson writes it under the userDefinedPassword key
     * without changing it.
     */
    @SerializedName("userDefinedPassword")
    private String userDefinedPassword;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("url")
    private String url;

    @SerializedName("site")
    private String site;

    @SerializedName("region")
    private String region;

    /**
     * hash and appHash are separate keys filled from separate constructor parameters (the 9th and
     * 19th), so they must not be swapped.
     */
    @SerializedName("hash")
    private String hash;

    @SerializedName("country")
    private String country;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("deviceManufacturer")
    private String deviceManufacturer;

    @SerializedName("androidOSVersion")
    private String androidOSVersion;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("deviceLanguage")
    private String deviceLanguage;

    @SerializedName("companyIssuer")
    private String companyIssuer;

    @SerializedName("leadSource")
    private String leadSource;

    @SerializedName("licenseType")
    private String licenseType;

    @SerializedName("appHash")
    private String appHash;

    @SerializedName("apiKey")
    private String apiKey;

    /**
     * Latitude and longitude travel as text, and the caller decides the decimal format; for
     * example, passing "12.5" sends the JSON string "12.5", not a number.
     */
    @SerializedName("deviceLatitude")
    private String deviceLatitude;

    @SerializedName("deviceLongitude")
    private String deviceLongitude;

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
     * The trial company name and id are both Strings, so the id is sent as text even when it holds
     * only digits.
     */
    @SerializedName("trialCompanyName")
    private String trialCompanyName;

    @SerializedName("trialCompanyId")
    private String trialCompanyId;

    @SerializedName("userRegistrationSource")
    private String userRegistrationSource;

    /**
     * Takes thirty String parameters and copies each into the field of the same name, in the order
     * the fields are declared, with no checks or defaults. Because every parameter has the same
     * type, two arguments in the wrong place still compile; the body would then silently send,
     * say, the last name under firstName, so callers must keep this exact order. A null argument
     * stays null, and a Gson instance built without serializeNulls then leaves that key out of the
     * body.
     */
    public RegistrationRequestBody(String email, String firstName, String lastName,
                                   String userDefinedPassword, String phoneNumber, String url,
                                   String site, String region, String hash, String country,
                                   String countryCode, String deviceManufacturer,
                                   String androidOSVersion, String appVersion,
                                   String deviceLanguage, String companyIssuer,
                                   String leadSource, String licenseType, String appHash,
                                   String apiKey, String deviceLatitude, String deviceLongitude,
                                   String userAddress, String userCity, String userState,
                                   String userPostalCode, String userCountry, String trialCompanyName,
                                   String trialCompanyId, String userRegistrationSource) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userDefinedPassword = userDefinedPassword;
        this.phoneNumber = phoneNumber;
        this.url = url;
        this.site = site;
        this.region = region;
        this.hash = hash;
        this.country = country;
        this.countryCode = countryCode;
        this.deviceManufacturer = deviceManufacturer;
        this.androidOSVersion = androidOSVersion;
        this.appVersion = appVersion;
        this.deviceLanguage = deviceLanguage;
        this.companyIssuer = companyIssuer;
        this.leadSource = leadSource;
        this.licenseType = licenseType;
        this.appHash = appHash;
        this.apiKey = apiKey;
        this.deviceLatitude = deviceLatitude;
        this.deviceLongitude = deviceLongitude;
        this.userAddress = userAddress;
        this.userCity = userCity;
        this.userState = userState;
        this.userPostalCode = userPostalCode;
        this.userCountry = userCountry;
        this.trialCompanyName = trialCompanyName;
        this.trialCompanyId = trialCompanyId;
        this.userRegistrationSource = userRegistrationSource;
    }

    /**
     * The getters are listed alphabetically, not in field order; each returns its field unchanged,
     * so a null argument comes back as null.
     */
    public String getAndroidOSVersion() {
        return androidOSVersion;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppHash() {
        return appHash;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCompanyIssuer() {
        return companyIssuer;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeviceLanguage() {
        return deviceLanguage;
    }

    public String getDeviceLatitude() {
        return deviceLatitude;
    }

    public String getDeviceLongitude() {
        return deviceLongitude;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHash() {
        return hash;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLeadSource() {
        return leadSource;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRegion() {
        return region;
    }

    public String getSite() {
        return site;
    }

    public String getTrialCompanyId() {
        return trialCompanyId;
    }

    public String getTrialCompanyName() {
        return trialCompanyName;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUserCity() {
        return userCity;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public String getUserDefinedPassword() {
        return userDefinedPassword;
    }

    public String getUserPostalCode() {
        return userPostalCode;
    }

    public String getUserRegistrationSource() {
        return userRegistrationSource;
    }

    public String getUserState() {
        return userState;
    }
}
