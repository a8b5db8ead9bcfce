/*
 * One observer class serves three screens, and the kind number fixed at construction picks its
 * behavior. Each branch casts the stored activity to its own screen type, so kind and activity
 * must be paired correctly. Kind 0 reacts to license details on the subscription screen: it closes
 * the billing sheet and restarts into the login screen with the stored credentials and auto-login.
 * Kind 1 shows or hides the login progress bar. Any other kind shows a toast on the registration
 * screen when subscription info fails to load.
 */
package app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import obtetec.poc_3dinnotech.activity.LoginActivity;
import obtetec.poc_3dinnotech.activity.RegisterActivity;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;

import app.component.RegistrationResult;
import app.license.LicenseDetails;
import androidx.appcompat.app.AppCompatActivity;

public final class ActivityActionObserver implements Observer {
    /**
     * Selects the onChanged branch: 0 and 1 pick fixed screens, and any other value is treated as
     * the registration screen.
     */
    public final int kind;
    public final AppCompatActivity target;

    public ActivityActionObserver(AppCompatActivity target, int kind) {
        this.kind   = kind;
        this.target = target;
    }

    @Override public final void onChanged(Object arg0) {
        AppCompatActivity target = this.target; switch (kind) {
            case 0:
                ManageSubscriptionActivity activity = (ManageSubscriptionActivity)target;
                // A null value is ignored. Only a non-null license moves the flow on to login.
                if (((LicenseDetails)arg0) == null) {
                    activity.getClass();
                } else {
                    Fragment dialogFragment = activity.billingState;
                    if (dialogFragment != null && dialogFragment.isVisible()) {
                        activity.billingState.dismiss();
                    }
                    Intent intent = new Intent(activity, LoginActivity.class);
                    // Company, username and password come from the subscription manager's stored
                    // values, not from any form on this screen.
                    intent.putExtra("companyName", activity.subscriptionManager.getCompany());
                    intent.putExtra("primaryName", activity.subscriptionManager.getUsername());
                    intent.putExtra("primaryPassword", activity.subscriptionManager.getPassword());
                    intent.putExtra("autoLogin", true);
                    // finishAffinity finishes this activity and the ones below it with the same
                    // affinity before login starts, so back navigation cannot return into the
                    // subscription flow.
                    activity.finishAffinity();
                    activity.startActivity(intent);
                }
                return;
            case 1:
                LoginActivity loginActivity = (LoginActivity)target;
                Boolean result = (Boolean)arg0;
                if (result) {
                    loginActivity.progressBar.setVisibility(View.VISIBLE);
                } else {
                    loginActivity.progressBar.setVisibility(View.GONE);
                }
                return ;
            default:
                final RegisterActivity registerActivity = (RegisterActivity)target;
                final RegistrationResult registrationResult = (RegistrationResult)arg0;
                // Only the loading-error result produces a short toast. Every other result, and
                // null, is ignored.
                if (registrationResult != null && registrationResult == RegistrationResult.SUBSCRIPTION_INFO_LOADING_ERROR) {
                    Toast.makeText(registerActivity, registerActivity.getString(2131952564), 0).show();
                }
                return ;
        }
    }
}
