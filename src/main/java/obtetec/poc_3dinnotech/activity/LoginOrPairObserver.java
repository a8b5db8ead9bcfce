/*
 * Reacts to LiveData values for one of two screens, chosen by type. For type 0 the value is a
 * LicenseInfo from SMS verification. A non-null result sends a FinishedEvent and builds an intent
 * to LoginActivity, either a bare one or the activity's own intent loaded with the licence fields
 * and autoLogin. It then reports the registration to remote logging and starts the login screen.
 * For other types the value is a Pair, and the view model's authService is cleared when the pair's
 * second element is set.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Intent;
import android.util.Pair;

import androidx.lifecycle.Observer;

import app.eventbus.EventBus;
import app.events.FinishedEvent;
import app.licensing.LicenseInfo;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.app.App;

public final class LoginOrPairObserver implements Observer {

    public final BatteryAwareActivity activity;

    public final int type; // 0: SMS verification, other: ExportConfiguration

    public LoginOrPairObserver(BatteryAwareActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object response) {
        switch(type) {
            case 0:
                SmsVerificationActivity sms = (SmsVerificationActivity) activity;
                LicenseInfo licenseInfo = (LicenseInfo) response;
                // Null values are ignored, so nothing happens until a licence arrives.
                if (licenseInfo != null) {
                    EventBus.INSTANCE.send(new FinishedEvent());
                    Intent loginIntent;
                    if (sms.getIntent() == null) {
                        loginIntent = new Intent(sms.getBaseContext(), LoginActivity.class);
                    } else {
                        // postValue(null) clears both view-model results, since LiveData would
                        // otherwise hand the stored values to the next observer.
                        sms.viewModel.verifyResult.postValue(null);
                        sms.viewModel.dispatchResult.postValue(null);

                        loginIntent = sms.getIntent();
                        // CLEAR_TOP removes any activities above an existing LoginActivity
                        // instance in the task, and NEW_TASK allows the start from this context.
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        loginIntent.putExtra("licenseRegistrationDate", licenseInfo.getLicenseRegistrationDate());
                        loginIntent.putExtra("licenseLastModifiedDate", licenseInfo.getLicenseLastModifiedDate());
                        loginIntent.putExtra("licenseExpirationDate", licenseInfo.getLicenseExpirationDate());
                        loginIntent.putExtra("primaryName", licenseInfo.getPrimaryName());
                        loginIntent.putExtra("companyName", licenseInfo.getCompanyName());
                        loginIntent.putExtra("primaryPassword", licenseInfo.getPrimaryPassword());
                        loginIntent.putExtra("site", licenseInfo.getSite());
                        loginIntent.putExtra("emailAddress", licenseInfo.getPrimaryEmail());
                        // The licence fields, including primaryPassword, travel as extras;
                        // autoLogin is set to true only on this path.
                        loginIntent.putExtra("autoLogin", true);
                        // setClass retargets the reused intent at LoginActivity, whatever
                        // component it named before.
                        loginIntent.setClass(sms.getBaseContext(), LoginActivity.class);
                    }
                    // The password is not sent to remote logging.
                    App.self().getRemoteLogging().reportUserRegistration(
                            licenseInfo.getLicenseRegistrationDate(),
                            licenseInfo.getLicenseLastModifiedDate(),
                            licenseInfo.getLicenseExpirationDate(),
                            sms.getFirstName(),
                            sms.getLastName(),
                            sms.getPhoneNumber(),
                            licenseInfo.getSite(),
                            licenseInfo.getCountry(),
                            sms.getHash(),
                            String.valueOf(licenseInfo.getCompanyId()),
                            licenseInfo.getCompanyName(),
                            String.valueOf(licenseInfo.getPrimaryId()),
                            licenseInfo.getPrimaryName(),
                            "***",
                            licenseInfo.getPrimaryEmail(),
                            sms.getUserRegistrationSource(),
                            String.valueOf(app.config.AppPreferences.getInstance().getOtpValidationType())
                    );
                    sms.startActivity(loginIntent);
                }
                break;
            default:
                ExportConfigurationActivity exp = (ExportConfigurationActivity) activity;
                // Any non-null second element, whatever its type, clears authService; a null pair
                // or a null second element leaves it unchanged.
                Pair pair = (Pair) response;

                if (pair != null && pair.second != null) {
                    exp.viewModel.authService = null;
                }
                break;
        }

    }
}
