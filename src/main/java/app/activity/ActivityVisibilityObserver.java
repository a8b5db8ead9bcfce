/*
 * Handles Boolean LiveData emissions for one of five hosts fixed at construction. Three kinds only
 * swap a loading indicator with content; kind 1 closes the live-stream dialog after a short toast;
 * kind 3 assembles a registration request on RegisterActivity and starts polling. The registration
 * branch reads the form, stored preferences and referrer values, and tries to reverse-geocode the
 * last recorded location. It then shows a non-cancelable progress sheet and hands the request to a
 * periodic RxJava stream kept in the view model's disposables. Host and payload are cast per kind,
 * so the kind must fit the host.
 */
package app.activity;

import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import app.config.AppPreferences;
import app.config.Country;
import app.config.SystemCompat;
import app.dialog.BottomSheetCardFragment;
import app.dialog.LiveStreamDialog;
import app.media.ProtoMapper;
import obtetec.poc_3dinnotech.viewmodel.register.RegisterViewModel;
import app.register.RegistrationSubmitter;
import obtetec.common.model.entities.registrationWithSmsVerification.RegistrationWithSmsVerificationRequestBody;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.RegisterActivity;
import obtetec.poc_3dinnotech.activity.RestoreAccountActivity;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;
import obtetec.poc_3dinnotech.app.App;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

public final class ActivityVisibilityObserver implements Observer {
    public final Object host;
    public final int kind;

    public ActivityVisibilityObserver(Object host, int n) {
        this.kind = n;
        this.host = host;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0: {
                ManageSubscriptionActivity activity = (ManageSubscriptionActivity) this.host;
                Boolean loading = (Boolean) obj;
                String tag = ManageSubscriptionActivity.TAG;
                // Unboxed, so the payload must be non-null; true hides the scroll area (8 is GONE)
                // and shows the progress indicator (0 is VISIBLE), false does the reverse.
                if (loading) {
                    activity.binding.scrollContainer.setVisibility(8);
                    activity.binding.progressIndicator.setVisibility(0);
                } else {
                    activity.binding.scrollContainer.setVisibility(0);
                    activity.binding.progressIndicator.setVisibility(8);
                }
                return;
            }
            case 1: {
                LiveStreamDialog liveStreamDialog = (LiveStreamDialog) this.host;
                // Only true acts. hasStreamInfo, set by ActivityEventObserver kind 1, picks which
                // of two toast strings is shown before the dialog is dismissed.
                if ((Boolean) obj) {
                    if (liveStreamDialog.hasStreamInfo) {
                        Toast.makeText(liveStreamDialog.context, liveStreamDialog.getString(2131952775), 0).show();
                    } else {
                        Toast.makeText(liveStreamDialog.context, liveStreamDialog.getString(2131952773), 0).show();
                    }
                    liveStreamDialog.dismiss();
                }
                return;
            }
            case 2: {
                MasterActivity activity = (MasterActivity) this.host;
                Boolean loading = (Boolean) obj;
                String deviceOs = MasterActivity.deviceOs;
                if (loading) {
                    activity.progressBar.setVisibility(0);
                } else {
                    activity.progressBar.setVisibility(8);
                }
                return;
            }
            case 3: {
                RegisterActivity activity = (RegisterActivity) this.host;
                Boolean confirmed = (Boolean) obj;
                AppPreferences preferences = activity.preferences;
                // Unlike the other branches this one tests for null, so null and false both do
                // nothing.
                if (confirmed != null && confirmed) {
                    String email = activity.binding.email.getText().toString().trim();
                    // The key is read from remote config on each emission and travels inside the
                    // request body.
                    String apiKey = App.self().getRemoteConfigStringParam("USER_REGISTRATION_API_KEY");
                    String firstName = activity.binding.firstName.getText().toString().trim();
                    String lastName = activity.binding.lastName.getText().toString().trim();
                    String company = activity.binding.password.getText().toString().trim();
                    // The picker's full number gets a "+" prefix; this same string is both stored
                    // and sent.
                    String phone = "+" + activity.countryCodePicker.getFullNumber();
                    boolean hasServerHost = preferences.hasCentralServerHost();
                    SharedPreferences prefs = preferences.prefs;
                    String regionName;
                    String regionSite;
                    // With a stored host, its first dot label is the region site:
                    // "abc.example.org" gives site "abc" and name "Manual Entry - ABC". Otherwise
                    // both come from the Country constant named by the picker's code, and the host
                    // is stored from the lowercased site, so the next registration takes the first
                    // path. Country.valueOf throws IllegalArgumentException when no constant has
                    // that name.
                    if (hasServerHost && preferences.getCentralServerHost() != null) {
                        regionSite = preferences.getCentralServerHost().split("\\.")[0];
                        regionName = "Manual Entry - " + regionSite.toUpperCase();
                    } else {
                        regionSite = Country.valueOf(activity.countryCodePicker.getSelectedCountryNameCode()).getRegionSite();
                        regionName = Country.valueOf(activity.countryCodePicker.getSelectedCountryNameCode()).getRegionName();
                        preferences.setCentralServerHost(regionSite.toLowerCase(Locale.ROOT) + ".mobile.vidcaster.example");
                    }
                    String selectedCountryName = activity.countryCodePicker.getSelectedCountryName();
                    String selectedCountryCode = activity.countryCodePicker.getSelectedCountryNameCode();
                    // Device is manufacturer and model joined by one space, and the OS string is
                    // "Android " plus the release name.
                    String deviceId = preferences.getPrimaryHardId();
                    String device = Build.MANUFACTURER + " " + Build.MODEL;
                    String osVersion = "Android " + Build.VERSION.RELEASE;
                    String language = Locale.getDefault().getLanguage();
                    // Email, phone and country are saved to preferences before the request is
                    // sent, whatever its later result.
                    SystemCompat.saveString(prefs, "user_email_address", email);
                    SystemCompat.saveString(prefs, "user_phone_number", phone);
                    SystemCompat.saveString(prefs, "user_country", selectedCountryName);
                    // Prefers the stored referrer time and falls back to the app's own install
                    // time.
                    String installDateTime = preferences.getAppInstallReferrerTime() != null
                            ? preferences.getAppInstallReferrerTime() : App.self().getAppInstallDateTime();
                    // Each referrer value defaults to null when its key was never stored, and is
                    // passed on as null.
                    String adClickTime = prefs.getString("app_install_referrer_ad_click_time", null);
                    String referrerSource = prefs.getString("app_install_referrer_source", null);
                    String referrerMedium = prefs.getString("app_install_referrer_medium", null);
                    String referrerTerm = prefs.getString("app_install_referrer_term", null);
                    String referrerContent = prefs.getString("app_install_referrer_content", null);
                    String referrerCampaign = prefs.getString("app_install_referrer_campaign", null);
                    String googleClickId = prefs.getString("app_install_referrer_google_click_id", null);
                    String facebookClickId = prefs.getString("app_install_referrer_facebook_click_id", null);
                    String microsoftClickId = prefs.getString("app_install_referrer_microsoft_click_id", null);
                    // Location fields stay null from the first lookup step that fails onward.
                    String addressLine = null;
                    Double latitude = null;
                    Double longitude = null;
                    String city = null;
                    String region = null;
                    String postalCode = null;
                    String addressCountry = null;
                    try {
                        JSONArray locations = activity.resultHelper.getLocations();
                        // The last entry of the locations array is used, so an empty array asks
                        // for index -1 and throws. Latitude is stored before longitude is read, so
                        // a missing longitude key leaves latitude set.
                        double lastLatitude = locations.getJSONObject(locations.length() - 1).getDouble("latitude");
                        latitude = lastLatitude;
                        double lastLongitude = locations.getJSONObject(locations.length() - 1).getDouble("longitude");
                        longitude = lastLongitude;
                        // Only the first of at most one address is used; a null or empty result
                        // leaves the address fields null while coordinates stay set.
                        List<Address> fromLocation = new Geocoder(activity.getBaseContext(), Locale.getDefault())
                                .getFromLocation(lastLatitude, lastLongitude, 1);
                        if (fromLocation != null && fromLocation.size() > 0) {
                            addressLine = fromLocation.get(0).getAddressLine(0);
                            city = fromLocation.get(0).getLocality();
                            region = fromLocation.get(0).getAdminArea();
                            postalCode = fromLocation.get(0).getPostalCode();
                            addressCountry = fromLocation.get(0).getCountryName();
                        }
                    } catch (Exception e) {
                        // The failure is only printed; registration goes on with whatever fields
                        // were filled before it.
                        e.printStackTrace();
                    }
                    // String.valueOf on a null Double gives the text "null", so missing
                    // coordinates are sent as that string. This one body object is reused for
                    // every polling tick.
                    RegistrationWithSmsVerificationRequestBody subscriptionState = new RegistrationWithSmsVerificationRequestBody(email, company, regionSite, regionName,
                            selectedCountryName, selectedCountryCode, phone, firstName, lastName,
                            "Vidcaster Android App", "Android app registration", "Free Trial", installDateTime,
                            adClickTime, referrerSource, referrerMedium, referrerTerm, referrerContent,
                            referrerCampaign, googleClickId, facebookClickId, microsoftClickId, deviceId, "2.4.26",
                            device, osVersion, language, activity.getSelectedCountryName(), addressLine, city, region,
                            postalCode, addressCountry, String.valueOf(latitude), String.valueOf(longitude), null,
                            apiKey, RegisterActivity.deviceOs);
                    Fragment tracker = activity.tracker;
                    // A new sheet is created only when none exists or the current one is not
                    // visible, so repeated true emissions do not stack sheets; the reference is
                    // kept on the activity.
                    if (tracker == null || !tracker.isVisible()) {
                        (activity.tracker = new BottomSheetCardFragment()).setCancelable(false);
                        activity.tracker.show(activity.getSupportFragmentManager(), "OrderProcessingDialog");
                    }
                    RegisterViewModel activityRegistrar = activity.viewModel;
                    // The tick counter resets to 0 before polling starts. Every 3000 ms the same
                    // RegistrationWithSmsVerificationRequestBody goes to RegistrationSubmitter until the takeWhile
                    // predicate stops the stream, once the registration reply is in licenseInfo.
                    // Errors go to ProtoMapper.
                    activityRegistrar.elapsedTicks.postValue(0L);
                    // The first tick arrives 3000 ms after subscribing, so the first submission is
                    // delayed rather than immediate. takeWhile checks licenseInfo before passing
                    // each tick on, and a non-null value completes the stream.
                    activityRegistrar.disposables.add(Observable.interval(3000L, TimeUnit.MILLISECONDS)
                            .takeWhile(tick -> activityRegistrar.licenseInfo.getValue() == null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new RegistrationSubmitter(activityRegistrar, subscriptionState), new ProtoMapper()));
                }
                return;
            }
            default: {
                RestoreAccountActivity activity = (RestoreAccountActivity) this.host;
                Boolean loading = (Boolean) obj;
                AppPreferences preferences = RestoreAccountActivity.preferences;
                // Same toggle as kind 2, on the restore screen's btnMas view read as a
                // ProgressBar.
                if (loading) {
                    ((ProgressBar) activity.binding.btnMas).setVisibility(0);
                } else {
                    ((ProgressBar) activity.binding.btnMas).setVisibility(8);
                }
                return;
            }
        }
    }
}
