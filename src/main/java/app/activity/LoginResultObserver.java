/*
 * Handles two data streams, chosen by the kind number given with the activity. Kind 0 takes
 * license details on the subscription screen. It closes any visible billing sheet, saves the
 * expiration date and license type, saves the permission id and name when present, and then
 * finishes the screen. Any other kind maps a login error response's ApiError to a reaction on the
 * login screen. The reactions are shown messages, cleared or saved credentials, a move to
 * subscription management or to verification, and login-failure log events.
 */
package app.activity;

import app.config.SystemCompat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.license.LicensePermissions;
import app.license.LicenseDetails;
import app.model.ApiError;
import app.model.ErrorResponse;

import obtetec.poc_3dinnotech.activity.LoginActivity;
import obtetec.poc_3dinnotech.activity.ResetPasswordActivity;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;
import androidx.appcompat.app.AppCompatActivity;

public final class LoginResultObserver implements Observer {
    /**
     * Selects the onChanged branch: 0 is the subscription screen, and any other value is treated
     * as the login screen.
     */
    public final int kind;
    public final AppCompatActivity target;

    public LoginResultObserver(AppCompatActivity target, int kind) {
        this.kind   = kind;
        this.target = target;
    }

    @Override public final void onChanged(Object arg0) {
        AppCompatActivity target = this.target; switch (kind) {
            case 0:
                ManageSubscriptionActivity activity = (ManageSubscriptionActivity)target;
                LicenseDetails licenseStatus = (LicenseDetails)arg0;
                // Null details are ignored, and the subscription screen stays open.
                if (licenseStatus == null) {
                    activity.getClass();
                } else {
                    Fragment billingState = activity.billingState;
                    // The sheet is dismissed only if one exists and is currently visible.
                    if (billingState != null && billingState.isVisible()) {
                        activity.billingState.dismiss();
                    }
                    final String licenseExpirationDate = licenseStatus.getLicenseExpirationDate();
                    final String licenseType = licenseStatus.getLicenseType();
                    final SharedPreferences prefs = activity.subscriptionManager.prefs;
                    // Expiration date and license type are written before finish, so they are
                    // stored once this screen is gone.
                    SystemCompat.saveString(prefs, "license_expiration_date", licenseExpirationDate);
                    SystemCompat.saveString(prefs, "license_type", licenseType);
                    final LicensePermissions permissions = licenseStatus.getPermissions();
                    // Permissions are optional. Without them, the stored permission id and name
                    // keep their earlier values.
                    if (licenseStatus.getPermissions() != null) {
                        final int permissionId = permissions.getPermissionId();
                        final String licensePermissions = permissions.getLicensePermissions();
                        activity.subscriptionManager.setLicensePermissionId(permissionId);
                        activity.subscriptionManager.setLicensePermissionName(licensePermissions);
                    }
                    activity.finish();
                }
                return;
            default:
                final LoginActivity loginActivity = (LoginActivity)target;
                final ErrorResponse errorResponse = (ErrorResponse)arg0;
                // The error kind alone picks the reaction. The message is shown, logged or both,
                // depending on the case.
                final ApiError apiError = errorResponse.error;
                final String message = errorResponse.message;
                switch (apiError) {
                    // Error kinds without a case below are ignored.
                    default:
                        return ;
                    case DEFAULT_ERROR:
                        loginActivity.showError(message);
                        return ;
                    // Turns remembering off and empties the stored company, username and password,
                    // so no saved login remains.
                    case RESET_LOGIN_SHARED_PREFERENCES:
                        loginActivity.session.setRemember(false);
                        loginActivity.session.setUsername("");
                        loginActivity.session.setPassword("");
                        loginActivity.session.setCompany("");
                        return ;
                    case UNABLE_TO_LOGIN_LICENSE_EXPIRED:
                        // The typed credentials are saved with remember on before subscription
                        // management opens in its LOGIN flow.
                        loginActivity.session.setRemember(true);
                        loginActivity.session.setCompany(loginActivity.companyField.getText().toString());
                        loginActivity.session.setUsername(loginActivity.userNameField.getText().toString());
                        loginActivity.session.setPassword(loginActivity.passwordField.getText().toString());
                        ManageSubscriptionActivity.launch(loginActivity, ManageSubscriptionActivity.ManageSubscriptionFlow.LOGIN);
                        return ;
                    case NO_LICENSE:
                        loginActivity.logLoginEvent("Login Failed: User didn't complete registration, moved to complete registration with SMS", false, false);
                        final Intent intent = new Intent();
                        intent.putExtra("companyName", loginActivity.companyField.getText().toString());
                        intent.putExtra("primaryName", loginActivity.userNameField.getText().toString());
                        intent.putExtra("primaryPassword", loginActivity.passwordField.getText().toString());
                        // The site extra is the spinner's selected index, an int, not the site
                        // text.
                        intent.putExtra("site", loginActivity.siteSpinner.getSelectedItemPosition());
                        intent.setClass(loginActivity, ResetPasswordActivity.class);
                        intent.putExtra("flow", "completeVerification");
                        loginActivity.startActivity(intent);
                        return ;
                    case NO_LICENSE_MY_KEY_USER:
                        // The message is shown twice, as a long toast and through showError, and
                        // the block is also logged.
                        Toast.makeText(loginActivity.getApplicationContext(), message, 1).show();
                        loginActivity.showError(message);
                        loginActivity.logLoginEvent("Login Failed: License Blocked By EXAMPLECO", false, false);
                        return ;
                    case WRONG_CREDENTIALS:
                        // The user sees a fixed resource string, while the server's message goes
                        // only into the log event.
                        loginActivity.showError(loginActivity.getResources().getString(2131952017));
                        loginActivity.logLoginEvent("Login Failed: " + message, false, false);
                        return ;
                    case SEND_ERROR_EVENT:
                        // "matching" is checked case-sensitively, but "corporate" only after
                        // lowercasing. For example, "No Matching user" falls through to the raw
                        // message, while "Corporate account" gets the second resource string.
                        if (message.contains("matching")) {
                            loginActivity.showError(loginActivity.getResources().getString(2131952021));
                        } else if (message.toLowerCase().contains("corporate")) {
                            loginActivity.showError(loginActivity.getResources().getString(2131951910));
                        } else {
                            loginActivity.showError(message);
                        }
                        // Every SEND_ERROR_EVENT is logged with its raw message, whichever text
                        // was shown.
                        loginActivity.logLoginEvent("Login Failed: " + message, false, false);
                }
        }
    }
}
