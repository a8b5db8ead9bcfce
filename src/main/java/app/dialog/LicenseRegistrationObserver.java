/*
 * A LiveData observer shared by three screens. The int type picks the branch, and the owner is
 * cast to the matching activity. Type 0 shows or hides the create-password progress bar. Type 1
 * reacts to a new license type on the master screen: it asks for an export, shows a
 * license-changed dialog and posts a task with the capitalised permission name. The default branch
 * starts registration when the value is true. It reads the form, saves a few preferences,
 * reverse-geocodes the last stored location on a background thread, and then, on the UI thread,
 * either opens SMS verification or registers directly.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import app.config.AppPreferences;
import app.config.Country;
import app.config.SystemCompat;
import obtetec.common.model.entities.otpValidationType.OTPValidationTypeResponse;
import app.component.RegistrationResult;
import tasks.DispatchTask;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.MasterActivityTask;
import obtetec.common.model.entities.registration.RegistrationRequestBody;
import obtetec.poc_3dinnotech.activity.CreatePasswordActivity;
import obtetec.poc_3dinnotech.activity.RegisterActivity;
import obtetec.poc_3dinnotech.activity.SmsVerificationActivity;
import obtetec.poc_3dinnotech.app.App;
import util.InternalUtils;
import obtetec.poc_3dinnotech.viewmodel.register.RegisterViewModel;

/**
 * Type 0 drives the password screen spinner, 1 reacts to license changes on the master screen,
 * and any other value starts registration from the register screen.
 */
public final class LicenseRegistrationObserver implements Observer {
    // Selects which owner and handler this observer serves
    public final int type;
    /**
     * The owner is cast per branch in onChanged, so it must be the activity for this type; a
     * mismatch throws ClassCastException.
     */
    public final Object target;
    public LicenseRegistrationObserver(Object owner, int type) {
        this.type = type;
        this.target = owner;
    }
    @Override
    public final void onChanged(Object value) {
        int observerType = this.type;
        Object owner = this.target;
        switch (observerType) {
            case 0:
                CreatePasswordActivity passwordFragment = (CreatePasswordActivity) owner;
                // This branch unboxes the value without a null check, so it must be non-null. The
                // other two branches test for null first.
                Boolean loading = (Boolean) value;
                passwordFragment.getClass();
                if (loading.booleanValue()) {
                    passwordFragment.binding.progressBar.setVisibility(0);
                    return;
                } else {
                    passwordFragment.binding.progressBar.setVisibility(8);
                    return;
                }
            case 1:
                MasterActivity masterActivity = (MasterActivity) owner;
                Integer licenseType = (Integer) value;
                String deviceOs = MasterActivity.deviceOs;
                // A null license type does nothing: no export request and no dialog.
                if (licenseType != null) {
                    // The export flag is true only when the remote-config switch is on and the
                    // master screen has already shown its balloons. For example, switch on and
                    // balloons not shown gives false.
                    if (App.self().getRemoteConfigBooleanParam("KEEP_AMS_AND_RTMP_EXPORTS_WHEN_LICENSE_CHANGED_TO_BASIC") && masterActivity.balloonsShown) {
                        masterActivity.viewModel.requestExport(InternalUtils.getPlanName(licenseType), true);
                    } else {
                        masterActivity.viewModel.requestExport(InternalUtils.getPlanName(licenseType), false);
                    }
                    LicenseChangedDialog licenseChangedDialog = new LicenseChangedDialog();
                    String planName = InternalUtils.getPlanName(licenseType);
                    // The dismiss action and plan name are set before show, so the dialog has them
                    // once it is displayed. Dismissing it runs MasterActivityTask type 2 on the
                    // master screen.
                    licenseChangedDialog.onDismissAction = new MasterActivityTask(masterActivity, 2);
                    licenseChangedDialog.planName = planName;
                    licenseChangedDialog.show(masterActivity.getSupportFragmentManager(), "License Changed");
                    // The permission name is capitalised before being handed to DispatchTask on
                    // the UI thread. For example, "pRO" becomes "Pro". The name must have at least
                    // one character, or substring(0, 1) throws.
                    masterActivity.runOnUiThread(new DispatchTask(masterActivity, masterActivity.appPrefs.getLicensePermissionName().substring(0, 1).toUpperCase() + masterActivity.appPrefs.getLicensePermissionName().substring(1).toLowerCase()));
                    return;
                }
                return;
            default:
                RegisterActivity registerActivity = (RegisterActivity) owner;
                Boolean valid = (Boolean) value;
                AppPreferences appPreferences = registerActivity.preferences;
                // A null or false value leaves the register screen unchanged.
                if (valid != null && valid.booleanValue()) {
                    String email = registerActivity.binding.email.getText().toString().trim();
                    String apiKey = App.self().getRemoteConfigStringParam("USER_REGISTRATION_API_KEY");
                    String firstName = registerActivity.binding.firstName.getText().toString().trim();
                    String lastName = registerActivity.binding.lastName.getText().toString().trim();
                    // The password is trimmed like the other fields, so leading and trailing
                    // spaces never reach the server.
                    String password = registerActivity.binding.password.getText().toString().trim();
                    // The picker's full number gets a "+" prefix. For example, 441234567890
                    // becomes +441234567890.
                    String phoneNumber = "+" + registerActivity.countryCodePicker.getFullNumber();
                    boolean manualHost = appPreferences.isManualHost();
                    SharedPreferences sharedPreferences = appPreferences.prefs;
                    String region;
                    String site;
                    // With a manual host, the site is the host's first dot-separated label and the
                    // region records it as manual. A host starting with "eu." gives site eu and
                    // region "Manual Entry - EU".
                    if (manualHost && appPreferences.getCentralServerHost() != null) {
                        site = appPreferences.getCentralServerHost().split("\\.")[0];
                        region = "Manual Entry - " + site.toUpperCase();
                    } else {
                        // Otherwise, the picker's country code selects a Country enum constant,
                        // which supplies site and region. A code with no matching constant makes
                        // valueOf throw IllegalArgumentException. The lowercased site is then
                        // stored as the central server host.
                        site = Country.valueOf(registerActivity.countryCodePicker.getSelectedCountryNameCode()).getRegionSite();
                        region = Country.valueOf(registerActivity.countryCodePicker.getSelectedCountryNameCode()).getRegionName();
                        appPreferences.setCentralServerHost(site.toLowerCase() + ".mobile.service.example");
                    }
                    String country = registerActivity.countryCodePicker.getSelectedCountryName();
                    String countryCode = registerActivity.countryCodePicker.getSelectedCountryNameCode();
                    String primaryHardId = appPreferences.getPrimaryHardId();
                    String deviceManufacturer = Build.MANUFACTURER + " " + Build.MODEL;
                    String androidVersion = "Android " + Build.VERSION.RELEASE;
                    String language = Locale.getDefault().getLanguage();
                    // Email, phone number and country are stored before any network work starts,
                    // so they persist even if registration later fails.
                    SystemCompat.saveString(sharedPreferences, "user_email_address", email);
                    SystemCompat.saveString(sharedPreferences, "user_phone_number", phoneNumber);
                    SystemCompat.saveString(sharedPreferences, "user_country", country);
                    // When no install-referrer time is stored, the app's install date is used
                    // instead.
                    String installTime = appPreferences.getAppInstallReferrerTime() != null ? appPreferences.getAppInstallReferrerTime() : App.self().getAppInstallDateTime();
                    // Each referrer value stays null if it was never stored, and then travels as a
                    // null extra or field.
                    String adClickTime = sharedPreferences.getString("app_install_referrer_ad_click_time", null);
                    String source = sharedPreferences.getString("app_install_referrer_source", null);
                    String medium = sharedPreferences.getString("app_install_referrer_medium", null);
                    String term = sharedPreferences.getString("app_install_referrer_term", null);
                    String content = sharedPreferences.getString("app_install_referrer_content", null);
                    String campaign = sharedPreferences.getString("app_install_referrer_campaign", null);
                    String googleClickId = sharedPreferences.getString("app_install_referrer_google_click_id", null);
                    String facebookClickId = sharedPreferences.getString("app_install_referrer_facebook_click_id", null);
                    String microsoftClickId = sharedPreferences.getString("app_install_referrer_microsoft_click_id", null);
                    // The geocoder lookup blocks, so it runs on a new thread. Every form value is
                    // read above, on the calling thread, before this thread starts.
                    new Thread(() -> {
                    Double latitude = null;
                    Double longitude = null;
                    String address = null;
                    String city = null;
                    String state = null;
                    String postalCode = null;
                    String countryName = null;
                    // Last stored location, reverse-geocoded; whatever was read before a failure is kept
                    try {
                        // The newest entry is the last element of the locations array. An empty
                        // array makes getJSONObject(-1) throw, which lands in the catch with every
                        // location value still null.
                        JSONArray locations = registerActivity.resultHelper.getLocations();
                        // Latitude and longitude are assigned as soon as they are read. If the
                        // geocoder call then fails, the coordinates are sent but the address
                        // fields stay null.
                        double lat = locations.getJSONObject(locations.length() - 1).getDouble("latitude");
                        latitude = lat;
                        double lon = locations.getJSONObject(locations.length() - 1).getDouble("longitude");
                        longitude = lon;
                        Context baseContext = registerActivity.getBaseContext();
                        Locale locale = Locale.getDefault();
                        List<Address> fromLocation = new Geocoder(baseContext, locale).getFromLocation(lat, lon, 1);
                        // Only the first match is used, since at most one result is requested.
                        if (fromLocation != null && fromLocation.size() > 0) {
                            address = fromLocation.get(0).getAddressLine(0);
                            city = fromLocation.get(0).getLocality();
                            state = fromLocation.get(0).getAdminArea();
                            postalCode = fromLocation.get(0).getPostalCode();
                            countryName = fromLocation.get(0).getCountryName();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // These final copies let the UI-thread lambda capture the values assigned
                    // inside the try block.
                    final Double geoLatitude = latitude, geoLongitude = longitude;
                    final String geoAddress = address, geoCity = city, geoState = state, geoPostalCode = postalCode, geoCountry = countryName;
                    // Starting an activity and calling the view model happen back on the UI
                    // thread.
                    registerActivity.runOnUiThread(() -> {
                    // Verification by SMS is chosen only when a license status exists and it
                    // requires OTP validation. A null status goes straight to direct registration.
                    if (registerActivity.viewModel.licenseStatus.getValue() != null && ((OTPValidationTypeResponse) registerActivity.viewModel.licenseStatus.getValue()).getRequireOtpValidation()) {
                        // The register screen is finished before the verification screen starts,
                        // so it is not left underneath it.
                        registerActivity.finish();
                        Context baseContext = registerActivity.getBaseContext();
                        Intent intent = new Intent(baseContext, SmsVerificationActivity.class);
                        intent.setFlags(335544320);
                        // The SMS screen receives every registration value as an extra.
                        // StatusObserver type 2 later forwards this same intent, extras included,
                        // to the create-password screen.
                        intent.putExtra("email", email);
                        intent.putExtra("userDefinedPassword", password);
                        intent.putExtra("site", site);
                        intent.putExtra("region", region);
                        intent.putExtra("country", country);
                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("phoneNumber", phoneNumber);
                        intent.putExtra("firstName", firstName);
                        intent.putExtra("lastName", lastName);
                        intent.putExtra("companyIssuer", "Northwind Android App");
                        intent.putExtra("leadSource", "Android app registration");
                        intent.putExtra("licenseType", "Free Trial");
                        intent.putExtra("appInstallReferrerTime", installTime);
                        intent.putExtra("appInstallReferrerAdClickTime", adClickTime);
                        intent.putExtra("appInstallReferrerSource", source);
                        intent.putExtra("appInstallReferrerMedium", medium);
                        intent.putExtra("appInstallReferrerTerm", term);
                        intent.putExtra("appInstallReferrerContent", content);
                        intent.putExtra("appInstallReferrerCampaign", campaign);
                        intent.putExtra("appInstallReferrerGoogleClickId", googleClickId);
                        intent.putExtra("appInstallReferrerFaceBookClickId", facebookClickId);
                        intent.putExtra("appInstallReferrerMicrosoftClickId", microsoftClickId);
                        intent.putExtra("hash", primaryHardId);
                        intent.putExtra("appVersion", "2.4.26");
                        intent.putExtra("deviceManufacturer", deviceManufacturer);
                        intent.putExtra("androidOSVersion", androidVersion);
                        intent.putExtra("deviceLanguage", language);
                        intent.putExtra("userRegistrationSource", registerActivity.getSelectedCountryName());
                        intent.putExtra("userAddress", geoAddress);
                        intent.putExtra("userCity", geoCity);
                        intent.putExtra("userState", geoState);
                        intent.putExtra("userPostalCode", geoPostalCode);
                        intent.putExtra("userCountry", geoCountry);
                        // A null coordinate becomes the text "null" through String.valueOf.
                        intent.putExtra("deviceLatitude", String.valueOf(geoLatitude));
                        intent.putExtra("deviceLongitude", String.valueOf(geoLongitude));
                        intent.putExtra("apiKey", apiKey);
                        intent.putExtra("deviceOS", RegisterActivity.deviceOs);
                        intent.putExtra("flow", "registration");
                        registerActivity.startActivity(intent);
                    } else {
                        RegisterViewModel viewModel = registerActivity.viewModel;
                        // The same values the verification screen would send go straight to
                        // masterRegistrationCheck.
                        viewModel.register(new RegistrationRequestBody(email, firstName, lastName, password, phoneNumber, null,
                                site, region, primaryHardId, country, countryCode, deviceManufacturer, androidVersion, "2.4.26",
                                language, "Northwind Android App", "Android app registration", "Free Trial", null, apiKey,
                                String.valueOf(geoLatitude), String.valueOf(geoLongitude), geoAddress, geoCity, geoState, geoPostalCode, geoCountry,
                                null, null, registerActivity.getSelectedCountryName()));
                    }
                    });
                    }).start();
                }
                // The registration work continues on the background thread after onChanged
                // returns.
                return;
        }
    }
}
