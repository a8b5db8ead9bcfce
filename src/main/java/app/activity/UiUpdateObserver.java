/*
 * Dispatches data changes to six targets by the kind number given at construction, casting the
 * Object target per branch. Kind 0 toasts a subscription loading error, and kind 1 saves a profile
 * picture value and reloads it as a round image into the photo dialog. Kind 2 and the default
 * branch toggle loading indicators, and kind 4 opens account deletion on true and then resets that
 * event. Kind 3 stores session and license fields from successful login details. Depending on the
 * permission id, it then opens the master screen directly, hands off to the export-list request,
 * or requests an export entry first.
 */
package app.activity;

import app.config.AppPreferences;
import app.config.SystemCompat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.Objects;

import org.json.JSONObject;

import app.dialog.ProfilePhotoDialog;
import app.component.RegistrationResult;
import app.license.LicenseDetails;
import app.license.LicensePermissions;
import app.export.api.ListExportsRequest;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import obtetec.poc_3dinnotech.activity.DeleteAccountActivity;
import obtetec.poc_3dinnotech.activity.LoginActivity;
import obtetec.poc_3dinnotech.activity.ExportsListCallback;
import obtetec.poc_3dinnotech.activity.LoginCompletionTask;
import obtetec.poc_3dinnotech.activity.SettingsActivity;
import obtetec.poc_3dinnotech.activity.SmsVerificationActivity;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;

public final class UiUpdateObserver implements Observer {
    public final int kind;
    /**
     * Typed as Object so that a dialog as well as activities can be the target.
     */
    public final Object target;

    public UiUpdateObserver(Object target, int kind) {
        this.kind   = kind;
        this.target = target;
    }

    @Override public final void onChanged(Object arg0) {
        Object target = this.target; switch (kind) {
            case 0:
                ManageSubscriptionActivity activity = (ManageSubscriptionActivity)target;
                RegistrationResult registrationResult = (RegistrationResult)arg0;
                String deviceOS = ManageSubscriptionActivity.deviceOS;
                // Only the loading-error result shows a short toast, matching the registration
                // screen's handling.
                if (registrationResult != null && registrationResult == RegistrationResult.SUBSCRIPTION_INFO_LOADING_ERROR) {
                    Toast.makeText(activity, activity.getString(2131952564), 0).show();
                }
                return;
            case 1:
                ProfilePhotoDialog profilePhotoDialog = (ProfilePhotoDialog)target;
                String photoHeaderText = (String)arg0;
                // The value is saved first and then read back from preferences for Glide, so the
                // image shows what was stored. One drawable serves as both placeholder and error
                // image.
                SystemCompat.saveString(AppPreferences.getInstance().prefs, "profile_pic", photoHeaderText);
                ((RequestBuilder)((RequestBuilder)((RequestBuilder)((RequestBuilder)Glide.with(profilePhotoDialog.requireContext()).load(AppPreferences.getInstance().prefs.getString("profile_pic", null)).placeholder(2131231513)).error(2131231513)).circleCrop()).transform(new CircleCrop())).into(profilePhotoDialog.binding.activityMasterMapImage);
                ((EditText)profilePhotoDialog.binding.headerText).setText(photoHeaderText);
                return;
            case 2:
                DeleteAccountActivity deleteAccountActivity = (DeleteAccountActivity)target;
                Boolean response = (Boolean)arg0;
                // True shows the progress bar. False hides it with GONE, which also frees its
                // layout space.
                if (response) {
                    ((ProgressBar)deleteAccountActivity.binding.progressBar).setVisibility(View.VISIBLE);
                } else {
                    ((ProgressBar)deleteAccountActivity.binding.progressBar).setVisibility(View.GONE);
                }
                return ;
            case 3:
                LoginActivity activity2 = (LoginActivity)target;
                LicenseDetails licenseDetails = (LicenseDetails)arg0;
                String deviceOs = LoginActivity.deviceOs;
                // Null details are ignored. Otherwise every field is read once up front and reused
                // both for storage and for whichever master-screen start follows.
                if (licenseDetails != null) {
                    Boolean changed = licenseDetails.getLicenseChanged();
                    Long oldPermissionsId = licenseDetails.getOldLicensePermissionsId();
                    final String licenseSource = licenseDetails.getLicenseSource();
                    final String licenseType = licenseDetails.getLicenseType();
                    final String licenseRegistrationDate = licenseDetails.getLicenseRegistrationDate();
                    final String licenseLastModifiedDate = licenseDetails.getLicenseLastModifiedDate();
                    final String licenseExpirationDate = licenseDetails.getLicenseExpirationDate();
                    final Boolean licenseExpired = licenseDetails.getLicenseExpired();
                    final Boolean userReachedStreamHoursLimit = licenseDetails.getUserReachedStreamHoursLimit();
                    final String hoursSpend = licenseDetails.getHoursSpend();
                    final String nextHoursRenewalDate = licenseDetails.getNextHoursRenewalDate();
                    final Boolean licenseChangedBackAfterReachStreamLimit = licenseDetails.getLicenseChangedBackAfterReachStreamLimit();
                    final String availableMonthlyStreamHours = licenseDetails.getAvailableMonthlyStreamHours();
                    final String monthlyStreamHoursDueDate = licenseDetails.getMonthlyStreamHoursDueDate();
                    final String oldMonthlyStreamDurationId = licenseDetails.getOldMonthlyStreamDurationId();
                    final String oldMonthlyStreamDurationName = licenseDetails.getOldMonthlyStreamDurationName();
                    final Boolean showPaymentNotification = licenseDetails.getShowPaymentNotification();
                    final String orderType = licenseDetails.getOrderType();
                    // License type, source and expiration date are stored before any navigation
                    // below.
                    SystemCompat.saveString(activity2.session.prefs, "license_type", licenseType);
                    SystemCompat.saveString(activity2.session.prefs, "license_source", licenseSource);
                    SystemCompat.saveString(activity2.session.prefs, "license_expiration_date", licenseExpirationDate);
                    // The typed credentials are saved with remember on, so a successful login is
                    // remembered for later.
                    activity2.session.setRemember(true);
                    activity2.session.setCompany(activity2.companyField.getText().toString());
                    activity2.session.setUsername(activity2.userNameField.getText().toString());
                    activity2.session.setPassword(activity2.passwordField.getText().toString());
                    final AppPreferences session = activity2.session;
                    final String firstName = licenseDetails.getFirstName();
                    SystemCompat.saveString(session.prefs, "userFirstName", firstName);
                    final AppPreferences session2 = activity2.session;
                    final String lastName = licenseDetails.getLastName();
                    SystemCompat.saveString(session2.prefs, "userLastName", lastName);
                    final AppPreferences session3 = activity2.session;
                    final int intValue = licenseDetails.getStreamingServerDataPort();
                    // The ports are written with commit, which writes synchronously and returns
                    // whether it succeeded.
                    SharedPreferences.Editor edit = session3.prefs.edit();
                    edit.putInt("stream_server_port_data", intValue);
                    edit.commit();
                    final AppPreferences session4 = activity2.session;
                    final int intValue2 = licenseDetails.getStreamingServerCtrlPort();
                    SharedPreferences.Editor edit2 = session4.prefs.edit();
                    edit2.putInt("stream_server_port_ctl", intValue2);
                    edit2.commit();
                    final String streamingServerHost = licenseDetails.getStreamingServerHost();
                    String ip;
                    // A loopback stream host falls back to the central server host.
                    if (streamingServerHost.equals("localhost") || streamingServerHost.equals("0.0.0.0") || streamingServerHost.equals("127.0.0.1")) {
                        ip = activity2.session.getCentralServerHost();
                    } else {
                        ip = streamingServerHost;
                    }
                    SystemCompat.saveString(activity2.session.prefs, "stream_server_address", ip);
                    final AppPreferences session5 = activity2.session;
                    final String websocketSessionToken = licenseDetails.getWebsocketSessionToken();
                    SystemCompat.saveString(session5.prefs, "session_token", websocketSessionToken);
                    // Company type, company id, primary id and profile picture are optional. When
                    // a value is absent, its previously stored value stays.
                    if (licenseDetails.getCompanyType() != null) {
                        final AppPreferences session6 = activity2.session;
                        final int intValue3 = licenseDetails.getCompanyType();
                        SharedPreferences.Editor edit3 = session6.prefs.edit();
                        edit3.putInt("company_type", intValue3);
                        edit3.commit();
                    }
                    // The company id is stored as a long and the company type as an int, each
                    // committed separately.
                    if (licenseDetails.getCompanyId() != null) {
                        final AppPreferences session7 = activity2.session;
                        final long longValue = licenseDetails.getCompanyId();
                        SharedPreferences.Editor edit4 = session7.prefs.edit();
                        edit4.putLong("company_id", longValue);
                        edit4.commit();
                    }
                    if (licenseDetails.getPrimaryId() != null) {
                        activity2.session.setPrimarySoftId(licenseDetails.getPrimaryId());
                    }
                    if (licenseDetails.getProfilePic() != null) {
                        final AppPreferences session8 = activity2.session;
                        final String profilePic = licenseDetails.getProfilePic();
                        SystemCompat.saveString(session8.prefs, "profile_pic", profilePic);
                    }
                    final LicensePermissions permissions = licenseDetails.getPermissions();
                    // The stream duration id and name stay null unless permissions are present,
                    // and are passed on as null in that case.
                    String monthlyStreamDurationId = null;
                    String monthlyStreamDurationName = null;
                    if (licenseDetails.getPermissions() != null) {
                        final int permissionId = permissions.getPermissionId();
                        final String licensePermissions = permissions.getLicensePermissions();
                        activity2.session.setLicensePermissionId(permissionId);
                        activity2.session.setLicensePermissionName(licensePermissions);
                        monthlyStreamDurationId = permissions.getMonthlyStreamDurationId();
                        monthlyStreamDurationName = permissions.getMonthlyStreamDurationName();
                        // For permission 4, the export entry is requested with "srt" when the
                        // default AMS export type is srt and with null otherwise. Then the master
                        // screen starts at once.
                        if (permissionId == 4) {
                            if (Objects.equals(activity2.defaultAmsExportType, "srt")) {
                                LoginActivity.fetchExportEntry("srt");
                            } else {
                                LoginActivity.fetchExportEntry(null);
                            }
                            // The master screen receives the expiry, stream-hour and renewal
                            // values read above, in the same positional order the completion task
                            // below uses.
                            activity2.startMasterActivity(licenseRegistrationDate, licenseLastModifiedDate, licenseExpirationDate, changed, oldPermissionsId, licenseExpired, userReachedStreamHoursLimit, hoursSpend, nextHoursRenewalDate, monthlyStreamDurationId, monthlyStreamDurationName, licenseChangedBackAfterReachStreamLimit, availableMonthlyStreamHours, monthlyStreamHoursDueDate, oldMonthlyStreamDurationId, oldMonthlyStreamDurationName, showPaymentNotification, orderType);
                            return;
                        }
                        // Permission levels 3 and 5 load the export list before continuing.
                        if (permissionId == 3 || permissionId == 5) {
                            // The completion task holds every value the master screen needs and
                            // goes to the exports callback, and this branch returns without
                            // starting the master screen itself.
                            LoginCompletionTask loginCompletionTask = new LoginCompletionTask(activity2, licenseRegistrationDate, licenseLastModifiedDate, licenseExpirationDate, changed, oldPermissionsId, licenseExpired, userReachedStreamHoursLimit, hoursSpend, nextHoursRenewalDate, monthlyStreamDurationId, monthlyStreamDurationName, licenseChangedBackAfterReachStreamLimit, availableMonthlyStreamHours, monthlyStreamHoursDueDate, oldMonthlyStreamDurationId, oldMonthlyStreamDurationName, showPaymentNotification, orderType);
                            // The export list request is started with no JSON arguments.
                            new ListExportsRequest(new ExportsListCallback(activity2, loginCompletionTask)).execute(new JSONObject[0]);
                            return;
                        }
                    }
                    // Any other permission id, or no permissions at all, starts the master screen
                    // directly.
                    activity2.startMasterActivity(licenseRegistrationDate, licenseLastModifiedDate, licenseExpirationDate, changed, oldPermissionsId, licenseExpired, userReachedStreamHoursLimit, hoursSpend, nextHoursRenewalDate, monthlyStreamDurationId, monthlyStreamDurationName, licenseChangedBackAfterReachStreamLimit, availableMonthlyStreamHours, monthlyStreamHoursDueDate, oldMonthlyStreamDurationId, oldMonthlyStreamDurationName, showPaymentNotification, orderType);
                }
                return;
            case 4:
                SettingsActivity activity3 = (SettingsActivity)target;
                Boolean bool = (Boolean)arg0;
                // Null is ignored. This matters because the event is reset to null below and this
                // observer sees that reset too.
                if (bool != null) {
                    if (bool) {
                        // A failure to start the deletion screen is printed and swallowed, and the
                        // event is still reset afterward.
                        try {
                            activity3.startActivity(new Intent(activity3, DeleteAccountActivity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Resetting to null makes the event one-shot, so a new observer or a
                    // re-delivery does not reopen deletion.
                    activity3.viewModel.deleteAccountEvent.postValue(null);
                }
                return ;
            default:
                SmsVerificationActivity activity4 = (SmsVerificationActivity)target;
                Boolean smsVerificationActivityResponse = (Boolean)arg0;
                String tag = SmsVerificationActivity.DEVICE_OS;
                // True shows the loading indicator and returns. False falls through and hides it.
                if (smsVerificationActivityResponse) {
                    activity4.binding.loadingIndicator.setVisibility(View.VISIBLE);
                    return ;
                }
                activity4.binding.loadingIndicator.setVisibility(View.GONE);
        }
    }
}
