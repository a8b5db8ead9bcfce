/*
 * Handles the server's answer to an automatic login and routes the user from the start page.
 * onResult first hides the progress bar and then splits on the HTTP code. For 200 and 201 it
 * stores license, streaming server and profile data in the session preferences and opens the
 * master activity. For 403 it clears the stored credentials and then does one of four things:
 * sends the user to subscription management, shows a mapped error, moves a trial user to
 * registration, or retries through submitPrimaryPassword. Any other code clears credentials and
 * retries only when a trial-mode action is pending, while onError shows the error text and logs
 * the failure.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.SystemCompat;
import app.export.api.ExportApiRequest;
import app.export.api.ListExportsRequest;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;

public final class LoginResponseHandler implements ExportApiRequest.RequestListener2 {
    /**
     * Start page that issued the request; every branch reads or changes its session, binding or
     * pending action.
     */
    public final StartPageActivity activity;
    public final String email;
    public final String licenseKey;
    public final String password;

    /**
     * The three strings are kept unchanged and later written into the session: email as the
     * company, password as the username and licenseKey as the password.
     */
    public LoginResponseHandler(StartPageActivity startPageActivity, String email, String password, String licenseKey) {
        this.activity = startPageActivity;
        this.email = email;
        this.password = password;
        this.licenseKey = licenseKey;
    }

    @Override
    public final void onResult(int code, JSONObject response) {
        final StartPageActivity startPageActivity = this.activity;
        // 8 is View.GONE; the spinner is hidden before any branch, so it disappears on every
        // outcome, including the JSON failure caught at the end.
        startPageActivity.binding.progressBar.setVisibility(8);
        String licenseKey = this.licenseKey;
        String password = this.password;
        String email = this.email;
        try {
            // Both 200 and 201 count as success; every other code goes to the failure handling.
            if (code != 200 && code != 201) {
                if (code == 403) {
                    // Credentials and the remember flag are wiped before the body is examined, so
                    // a 403 with a null body only logs the user out.
                    startPageActivity.userSession.setRemember(false);
                    startPageActivity.userSession.setUsername("");
                    startPageActivity.userSession.setPassword("");
                    startPageActivity.userSession.setCompany("");
                    if (response != null) {
                        boolean licenseExpired = response.optBoolean("isLicenseExpired");
                        boolean showIapScreen = response.optBoolean("showIapScreen");
                        final long primaryId = response.optLong("primaryId");
                        // Both flags must be true; optBoolean reads a missing key as false, which
                        // leads to the message handling instead.
                        if (licenseExpired && showIapScreen) {
                            final String userEmail = response.optString("email");
                            final String phoneNumber = response.optString("phoneNumber");

                            // Re-enables remember and writes back the credentials cleared above,
                            // together with the contact details and primaryId (0 when the key is
                            // absent); license_type is reset to empty before the LOGIN flow opens.
                            LoginResponseHandler.this.activity.userSession.setRemember(true);
                            SystemCompat.saveString(startPageActivity.userSession.prefs, "user_email_address", userEmail);
                            SystemCompat.saveString(startPageActivity.userSession.prefs, "user_phone_number", phoneNumber);
                            LoginResponseHandler.this.activity.userSession.setPrimarySoftId(primaryId);
                            LoginResponseHandler.this.activity.userSession.setCompany(email);
                            LoginResponseHandler.this.activity.userSession.setUsername(password);
                            LoginResponseHandler.this.activity.userSession.setPassword(licenseKey);
                            SystemCompat.saveString(startPageActivity.userSession.prefs, "license_type", "");

                            ManageSubscriptionActivity.ManageSubscriptionFlow flow = ManageSubscriptionActivity.ManageSubscriptionFlow.LOGIN;
                            ManageSubscriptionActivity.launch(LoginResponseHandler.this.activity, flow);
                            return;

                        } else {
                            // With no message, the only follow-up is a retry through
                            // submitPrimaryPassword when the pending action is TRIAL_MODE;
                            // otherwise the user stays on the start page.
                            if (!response.has("message")) {
                                if (startPageActivity.pendingAction == StartPageActivity.PendingAction.TRIAL_MODE) {
                                    StartPageActivity.submitPrimaryPassword(startPageActivity);
                                    return;
                                }
                                return;
                            }
                            String message = response.getString("message");
                            // The match ignores case: a trial user whose message mentions
                            // "license", such as "License expired", is flagged
                            // after_trial_expired, notified, logged and sent to RegisterActivity.
                            if (startPageActivity.userSession.isTrialMode() && message.toLowerCase().contains("license")) {
                                SharedPreferences.Editor editor = startPageActivity.userSession.prefs.edit();
                                editor.putBoolean("after_trial_expired", true);
                                editor.commit();
                                Toast.makeText(startPageActivity.getBaseContext(), startPageActivity.getString(R.string.menu_title_cameratrials), 1).show();
                                startPageActivity.logLoginEvent("Auto Login failed: " + startPageActivity.getString(R.string.menu_title_cameratrials), false, false);
                                startPageActivity.startActivity(new Intent(startPageActivity.getBaseContext(), RegisterActivity.class));
                                return;
                            }
                            // For non-trial users the message is logged and mapped to a string
                            // resource by the first keyword found, tested in the order matching,
                            // corporate, wrong credentials. "No matching corporate record"
                            // therefore shows the matching text, and a message with no keyword is
                            // shown as it is.
                            if (!startPageActivity.userSession.isTrialMode()) {
                                startPageActivity.logLoginEvent("Auto Login failed: " + message, false, false);
                                if (message.toLowerCase().contains("matching")) {
                                    Toast.makeText(startPageActivity.getBaseContext(), startPageActivity.getResources().getString(R.string.error_msg_modif_activ_param), 1).show();
                                    return;
                                }
                                if (message.toLowerCase().contains("corporate")) {
                                    Toast.makeText(startPageActivity.getBaseContext(), startPageActivity.getResources().getString(R.string.error_msg_camera_not_corporate), 1).show();
                                    return;
                                }
                                if (message.toLowerCase().contains("wrong credentials")) {
                                    Toast.makeText(startPageActivity.getBaseContext(), startPageActivity.getResources().getString(R.string.error_msg_wrong_auth_param), 1).show();
                                    return;
                                } else {
                                    Toast.makeText(startPageActivity.getBaseContext(), message, 1).show();
                                    return;
                                }
                            }
                            // Reached only by a trial user whose message does not mention license;
                            // the password step is retried.
                            StartPageActivity.submitPrimaryPassword(startPageActivity);
                            return;
                        }
                    }
                } else {
                    // Codes other than 200, 201 and 403 never read the body.
                    startPageActivity.userSession.setRemember(false);
                    startPageActivity.userSession.setUsername("");
                    startPageActivity.userSession.setPassword("");
                    startPageActivity.userSession.setCompany("");
                    if (startPageActivity.pendingAction == StartPageActivity.PendingAction.TRIAL_MODE) {
                        StartPageActivity.submitPrimaryPassword(startPageActivity);
                        return;
                    }
                    return;
                }
            } else {
                // getBoolean, getString and getInt throw when their key is missing, so
                // isLicenseChanged, licenseSource, both ports, streamingServerHost and
                // websocketSessionToken are required. The opt reads fall back to false, 0, "" or
                // the default they are given.
                final boolean licenseChanged = response.getBoolean("isLicenseChanged");
                final boolean showPaymentNotification = response.optBoolean("showPaymentNotification", false);
                final String orderType = response.optString("orderType", "");
                // Boxed so it can be handed to startMasterActivity as a Long; a missing key gives
                // 0.
                final Long oldLicensePermissionsId = Long.valueOf(response.optLong("oldLicensePermissionsId"));
                String licenseSource = response.getString("licenseSource");
                final String licenseType = response.optString("licenseType");
                final String licenseRegistrationDate = response.optString("licenseRegistrationDate");
                final String licenseLastModifiedDate = response.optString("licenseLastModifiedDate");
                final String licenseExpirationDate = response.optString("licenseExpirationDate");
                final Boolean licenseExpired = response.optBoolean("isLicenseExpired");
                final Boolean reachedStreamHoursLimit = response.optBoolean("isUserReachedStreamHoursLimit");
                final String hoursSpend = response.optString("hoursSpend");
                final String nextHoursRenewalDate = response.optString("nextHoursRenewalDate");
                final Boolean licenseChangedBack = response.optBoolean("isLicenseChangedBackAfterReachStreamLimit");
                final String availableMonthlyStreamHours = response.optString("availableMonthlyStreamHours");
                final String monthlyStreamHoursDueDate = response.optString("monthlyStreamHoursDueDate");
                final String oldMonthlyStreamDurationId = response.optString("oldMonthlyStreamDurationId");
                final String oldMonthlyStreamDurationName = response.optString("oldMonthlyStreamDurationName");

                // Preferences are written one after another, so a required key missing further
                // down leaves the earlier values saved and skips the master activity.
                SystemCompat.saveString(startPageActivity.userSession.prefs, "license_type", licenseType);
                SystemCompat.saveString(startPageActivity.userSession.prefs, "license_source", licenseSource);
                LoginResponseHandler.this.activity.userSession.setRemember(true);
                LoginResponseHandler.this.activity.userSession.setCompany(email);
                LoginResponseHandler.this.activity.userSession.setUsername(password);
                String firstName = response.optString("firstName");
                SystemCompat.saveString(startPageActivity.userSession.prefs, "userFirstName", firstName);
                String lastName = response.optString("lastName");
                SystemCompat.saveString(startPageActivity.userSession.prefs, "userLastName", lastName);
                LoginResponseHandler.this.activity.userSession.setPassword(licenseKey);
                // Each port uses its own editor and is committed synchronously before the next
                // value is read.
                int dataPort = response.getInt("streamingServerDataPort");
                SharedPreferences.Editor dataPortEditor = startPageActivity.userSession.prefs.edit();
                dataPortEditor.putInt("stream_server_port_data", dataPort);
                dataPortEditor.commit();
                int ctlPort = response.getInt("streamingServerCtrlPort");
                SharedPreferences.Editor ctlPortEditor = startPageActivity.userSession.prefs.edit();
                ctlPortEditor.putInt("stream_server_port_ctl", ctlPort);
                ctlPortEditor.commit();
                // A local host address means the streaming server runs on the central server
                String streamingServerHost = response.getString("streamingServerHost");
                String serverAddress = streamingServerHost.equals("localhost") || streamingServerHost.equals("0.0.0.0") || streamingServerHost.equals("127.0.0.1")
                        ? startPageActivity.userSession.getCentralServerHost() : streamingServerHost;
                SystemCompat.saveString(startPageActivity.userSession.prefs, "stream_server_address", serverAddress);
                String sessionToken = response.getString("websocketSessionToken");
                SystemCompat.saveString(startPageActivity.userSession.prefs, "session_token", sessionToken);
                // These optional keys are saved only when present; an absent key keeps the value
                // stored by an earlier login.
                if (response.has("companyType")) {
                    int companyType = response.getInt("companyType");
                    SharedPreferences.Editor companyTypeEditor = startPageActivity.userSession.prefs.edit();
                    companyTypeEditor.putInt("company_type", companyType);
                    companyTypeEditor.commit();
                }
                if (response.has("companyId")) {
                    long companyId = response.getLong("companyId");
                    SharedPreferences.Editor companyIdEditor = startPageActivity.userSession.prefs.edit();
                    companyIdEditor.putLong("company_id", companyId);
                    companyIdEditor.commit();
                }
                if (response.has("primaryId")) {
                    LoginResponseHandler.this.activity.userSession.setPrimarySoftId(response.getLong("primaryId"));
                }
                if (response.has("profilePic")) {
                    String profilePic = response.getString("profilePic");
                    SystemCompat.saveString(startPageActivity.userSession.prefs, "profile_pic", profilePic);
                }

                // Without a permissions object, the master activity opens with a null stream
                // duration id and name.
                final JSONObject permissions = response.optJSONObject("permissions");
                if (permissions != null) {
                    // optInt gives 0 when id is missing, which takes the default path below.
                    final int permissionId = permissions.optInt("id");
                    final String licensePermissions = permissions.optString("licensePermissions");
                    LoginResponseHandler.this.activity.userSession.setLicensePermissionId(permissionId);
                    LoginResponseHandler.this.activity.userSession.setLicensePermissionName(licensePermissions);
                    final String durationId = permissions.optString("monthlyStreamDurationId");
                    final String durationName = permissions.optString("monthlyStreamDurationName");
                    // Permission 4 posts an export request first, using "srt" only when the start
                    // page's default export type equals "srt" (Objects.equals also accepts null),
                    // and then opens the master activity.
                    if (permissionId == 4) {
                        if (Objects.equals(startPageActivity.defaultAmsExportType, "srt")) {
                            StartPageActivity.postExportRequest(startPageActivity, "srt");
                        } else {
                            StartPageActivity.postExportRequest(startPageActivity, null);
                        }
                        StartPageActivity.startMasterActivity(startPageActivity, licenseRegistrationDate, licenseLastModifiedDate, licenseExpirationDate, licenseChanged, oldLicensePermissionsId, licenseExpired, reachedStreamHoursLimit, hoursSpend, nextHoursRenewalDate, durationId, durationName, licenseChangedBack, availableMonthlyStreamHours, monthlyStreamHoursDueDate, oldMonthlyStreamDurationId, oldMonthlyStreamDurationName, showPaymentNotification, orderType);
                        return;
                    }
                    // Permissions 3 and 5 defer the master activity: the runnable is handed to
                    // StartPageErrorCallback together with the export list request, so the
                    // activity opens only when that callback runs it.
                    if (permissionId == 3 || permissionId == 5) {
                        final Runnable runnable = new Runnable() {
                            @Override
                            public final void run() {
                                StartPageActivity.startMasterActivity(LoginResponseHandler.this.activity, licenseRegistrationDate, licenseLastModifiedDate, licenseExpirationDate, licenseChanged, oldLicensePermissionsId, licenseExpired, reachedStreamHoursLimit, hoursSpend, nextHoursRenewalDate, durationId, durationName, licenseChangedBack, availableMonthlyStreamHours, monthlyStreamHoursDueDate, oldMonthlyStreamDurationId, oldMonthlyStreamDurationName, showPaymentNotification, orderType);
                            }
                        };
                        new ListExportsRequest(new StartPageActivity.StartPageErrorCallback(startPageActivity, runnable)).execute(new JSONObject[0]);
                        return;
                    }
                    // Every other permission id opens the master activity at once, with the
                    // permission's duration values.
                    StartPageActivity.startMasterActivity(startPageActivity, licenseRegistrationDate, licenseLastModifiedDate, licenseExpirationDate, licenseChanged, oldLicensePermissionsId, licenseExpired, reachedStreamHoursLimit, hoursSpend, nextHoursRenewalDate, durationId, durationName, licenseChangedBack, availableMonthlyStreamHours, monthlyStreamHoursDueDate, oldMonthlyStreamDurationId, oldMonthlyStreamDurationName, showPaymentNotification, orderType);
                    return;
                }
                StartPageActivity.startMasterActivity(startPageActivity, licenseRegistrationDate, licenseLastModifiedDate, licenseExpirationDate, licenseChanged, oldLicensePermissionsId, licenseExpired, reachedStreamHoursLimit, hoursSpend, nextHoursRenewalDate, null, null, licenseChangedBack, availableMonthlyStreamHours, monthlyStreamHoursDueDate, oldMonthlyStreamDurationId, oldMonthlyStreamDurationName, showPaymentNotification, orderType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(String str) {
        StartPageActivity startPageActivity = this.activity;
        Toast.makeText(startPageActivity.getBaseContext(), str, 1).show();
        startPageActivity.binding.progressBar.setVisibility(8);
        startPageActivity.logLoginEvent("Auto Login Failed: " + str, false, false);
    }
}
