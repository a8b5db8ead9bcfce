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
                LicenseInfo l_3 = (LicenseInfo) response;
                if (l_3 != null) {
                    EventBus.INSTANCE.send(new FinishedEvent());
                    Intent loginIntent;
                    if (sms.getIntent() == null) {
                        loginIntent = new Intent(sms.getBaseContext(), LoginActivity.class);
                    } else {
                        sms.viewModel.verifyResult.postValue(null);
                        sms.viewModel.dispatchResult.postValue(null);

                        loginIntent = sms.getIntent();
                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        loginIntent.putExtra("licenseRegistrationDate", l_3.getLicenseRegistrationDate());
                        loginIntent.putExtra("licenseLastModifiedDate", l_3.getLicenseLastModifiedDate());
                        loginIntent.putExtra("licenseExpirationDate", l_3.getLicenseExpirationDate());
                        loginIntent.putExtra("primaryName", l_3.getPrimaryName());
                        loginIntent.putExtra("companyName", l_3.getCompanyName());
                        loginIntent.putExtra("primaryPassword", l_3.getPrimaryPassword());
                        loginIntent.putExtra("site", l_3.getSite());
                        loginIntent.putExtra("emailAddress", l_3.getPrimaryEmail());
                        loginIntent.putExtra("autoLogin", true);
                        loginIntent.setClass(sms.getBaseContext(), LoginActivity.class);
                    }
                    // The password is not sent to remote logging.
                    App.self().getRemoteLogging().reportUserRegistration(
                            l_3.getLicenseRegistrationDate(),
                            l_3.getLicenseLastModifiedDate(),
                            l_3.getLicenseExpirationDate(),
                            sms.getFirstName(),
                            sms.getLastName(),
                            sms.getPhoneNumber(),
                            l_3.getSite(),
                            l_3.getCountry(),
                            sms.getHash(),
                            String.valueOf(l_3.getCompanyId()),
                            l_3.getCompanyName(),
                            String.valueOf(l_3.getPrimaryId()),
                            l_3.getPrimaryName(),
                            "***",
                            l_3.getPrimaryEmail(),
                            sms.getUserRegistrationSource(),
                            String.valueOf(app.config.AppPreferences.getInstance().getOtpValidationType())
                    );
                    sms.startActivity(loginIntent);
                }
                break;
            default:
                ExportConfigurationActivity exp = (ExportConfigurationActivity) activity;
                Pair pair = (Pair) response;

                if (pair != null && pair.second != null) {
                    exp.viewModel.authService = null;
                }
                break;
        }

    }
}
