/*
 * Routes data changes to four screens, chosen by the kind number given with the activity, and each
 * branch casts the activity without checking. Kind 0 handles a true value on the subscription
 * screen. It starts a 3-second polling loop in the account view model and shows a non-cancelable
 * order-processing bottom sheet. Kind 1 stores the export list on the master screen and enables
 * the SRT send control only for a non-empty list. Kind 2 turns a received license into a login
 * intent plus a registration report. Any other kind shows a dialog after a successful account
 * restore.
 */
package app.activity;

import app.config.AppPreferences;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.dialog.BottomSheetCardFragment;
import app.dialog.SingleButtonDialogFragment;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.LoginActivity;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.RegisterActivity;
import obtetec.poc_3dinnotech.activity.RestoreAccountActivity;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.DeviceEventReporter;

import app.account.AccountPredicate;
import app.account.AccountRequestAction;
import app.account.AccountViewModel;
import obtetec.poc_3dinnotech.viewmodel.register.RegisterViewModel;
import app.dispatch.ActionDispatcher;
import app.dispatch.MultiActionCallback;
import app.licensing.LicenseInfo;
import app.license.LoginRequest;
import app.media.ProtoMapper;
import restore.RestoreResult;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import androidx.appcompat.app.AppCompatActivity;

public final class ActivityStateObserver implements Observer {
    /**
     * Chooses the onChanged branch: 0 to 2 select fixed screens, and any other value is treated as
     * the restore screen.
     */
    public final int kind;
    public final AppCompatActivity target;

    public ActivityStateObserver(AppCompatActivity target, int kind) {
        this.kind   = kind;
        this.target = target;
    }

    @Override public final void onChanged(Object arg0) {
        AppCompatActivity target = this.target; switch (kind) {
            case 0:
                ManageSubscriptionActivity activity = (ManageSubscriptionActivity)target;
                Boolean booleanResult = (Boolean)arg0;
                String deviceOS = ManageSubscriptionActivity.deviceOS;
                // Null and false both do nothing, so polling and the sheet start only on an
                // explicit true.
                if (booleanResult != null && booleanResult) {
                    // In the menu flow, the stored license expiration date is read once, here, and
                    // handed to the poll's stop predicate. In any other flow, each tick acts on a
                    // login request built from the stored credentials.
                    if (activity.flow == ManageSubscriptionActivity.ManageSubscriptionFlow.MENU) {
                        AccountViewModel accountViewModel = activity.viewModel;
                        String licenseExpirationDate = accountViewModel.preferences.prefs.getString("license_expiration_date", null);
                        // The subscription joins the view model's disposables, so clearing them
                        // ends the poll. Work runs on the io scheduler and results arrive on the
                        // main thread. With a 3000 ms interval, the first tick comes after 3
                        // seconds and then every 3 seconds, until the predicate returns false.
                        accountViewModel.disposables.add(
                                Observable.interval(3000, TimeUnit.MILLISECONDS).takeWhile(new AccountPredicate(0,
                                                accountViewModel,
                                                licenseExpirationDate))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new MultiActionCallback(accountViewModel, 2), new ProtoMapper()));
                    } else {
                        // The request is built once from the current credentials, so values
                        // changed later during polling are not picked up.
                        LoginRequest loginRequest=new LoginRequest(activity.subscriptionManager.getCompany(), activity.subscriptionManager.getUsername(), activity.subscriptionManager.getPassword(), activity.subscriptionManager.getPrimaryHardId(), ManageSubscriptionActivity.deviceOS);
                        AccountViewModel accountViewModel2 = activity.viewModel;
                        accountViewModel2.disposables.add(
                                Observable.interval(3000, TimeUnit.MILLISECONDS).takeWhile(new ActionDispatcher(accountViewModel2, 2))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new AccountRequestAction(accountViewModel2, loginRequest), new ProtoMapper()));
                    }
                    // A new sheet is created only when none is visible, so repeated true values do
                    // not stack dialogs. Storing it in billingState lets the other observers
                    // dismiss it when license details arrive.
                    Fragment dialogFragment = activity.billingState;
                    if (dialogFragment == null || !dialogFragment.isVisible()) {
                        BottomSheetCardFragment bottomSheetCardFragment = new BottomSheetCardFragment();
                        activity.billingState = bottomSheetCardFragment;
                        // Not cancelable, so back press or an outside touch cannot close it while
                        // the order is processing.
                        bottomSheetCardFragment.setCancelable(false);
                        activity.billingState.show(activity.getSupportFragmentManager(), "OrderProcessingDialog");
                    }
                }
                return;
            case 1:
                final MasterActivity masterActivity = (MasterActivity)target;
                final ArrayList cachedExports = (ArrayList)arg0;
                String deviceOs = MasterActivity.TAG;
                // A null list is replaced by an empty one, so the activity never holds null here.
                masterActivity.cachedExports = cachedExports != null ? cachedExports : new ArrayList();
                // True only for a non-empty list. For example, null or an empty list gives false
                // and leaves the send control disabled.
                boolean param = cachedExports != null && !cachedExports.isEmpty();
                if (param) {
                    // Bitrate defaults are applied only when exports exist, using the remote
                    // config flag as read at this moment.
                    masterActivity.applyBitrateDefaults(
                            App.self().getRemoteConfigBooleanParam(
                                    "ENABLE_AMS_SRT_H265_LOGIC_FUNCTION"));
                }
                masterActivity.findView(
                                R.id.send_srt_camera_left).setEnabled(param);
                return;
            case 2:
                final RegisterActivity registerActivity = (RegisterActivity)target;
                LicenseInfo licenseInfo = (LicenseInfo)arg0;
                final AppPreferences appPreferences = registerActivity.preferences;
                // A null license is ignored. The postValue(null) calls below reset the live data,
                // so this branch sees that reset too and does nothing.
                if (licenseInfo != null) {
                    Fragment progressDialog = registerActivity.tracker;
                    if (progressDialog != null && progressDialog.isVisible()) {
                        registerActivity.tracker.dismiss();
                    }
                    RegisterViewModel registerViewModel = registerActivity.viewModel;
                    // Clearing both values keeps an observer that attaches later from replaying
                    // this license or an old error.
                    registerViewModel.licenseInfo.postValue(null);
                    registerViewModel.errorMessage.postValue(null);
                    // The activity's own intent is reused as the launch intent, so any extras it
                    // already carries travel along with the license fields added here.
                    Intent intent = registerActivity.getIntent();
                    intent.setFlags(335544320);
                    intent.putExtra("licenseRegistrationDate", licenseInfo.getLicenseRegistrationDate());
                    intent.putExtra("licenseLastModifiedDate", licenseInfo.getLicenseLastModifiedDate());
                    intent.putExtra("licenseExpirationDate", licenseInfo.getLicenseExpirationDate());
                    intent.putExtra("primaryName", licenseInfo.getPrimaryName());
                    intent.putExtra("companyName", licenseInfo.getCompanyName());
                    intent.putExtra("primaryPassword", licenseInfo.getPrimaryPassword());
                    intent.putExtra("site", licenseInfo.getSite());
                    intent.putExtra("emailAddress", licenseInfo.getPrimaryEmail());
                    intent.putExtra("autoLogin", true);
                    // Retargeting the reused intent sends it to the login screen rather than back
                    // to registration.
                    intent.setClass(registerActivity.getBaseContext(), LoginActivity.class);
                    final String firstName = registerActivity.binding.firstName.getText().toString().trim();
                    final String lastName = registerActivity.binding.lastName.getText().toString().trim();
                    // The phone is whatever getFullNumber returns with a leading plus; for
                    // example, 15551234567 becomes +15551234567.
                    final String phone = '+' + registerActivity.countryCodePicker.getFullNumber();

                    final DeviceEventReporter remoteLogging = App.self().getRemoteLogging();
                    final String licenseRegistrationDate = licenseInfo.getLicenseRegistrationDate();
                    final String licenseLastModifiedDate = licenseInfo.getLicenseLastModifiedDate();
                    final String licenseExpirationDate = licenseInfo.getLicenseExpirationDate();
                    final String site = licenseInfo.getSite();
                    final String country = licenseInfo.getCountry();
                    final String hardwareId = appPreferences.getPrimaryHardId();
                    // Numeric ids and, below, the OTP validation type are reported as strings.
                    final String companyId = String.valueOf(licenseInfo.getCompanyId());
                    final String companyName = licenseInfo.getCompanyName();
                    final String primaryId = String.valueOf(licenseInfo.getPrimaryId());
                    final String primaryName = licenseInfo.getPrimaryName();
                    // The password itself is never sent to remote logging.
                    final String maskedPassword = "********";
                    final String primaryEmail = licenseInfo.getPrimaryEmail();
                    final String countryName = registerActivity.getSelectedCountryName();
                    final String optValidationType = String.valueOf(appPreferences.getOtpValidationType());
                    remoteLogging.getClass();
                    // The form's name fields and phone are read before finish, so the report is
                    // built while the views still exist.
                    DeviceEventReporter.reportUserRegistration(licenseRegistrationDate,
                            licenseLastModifiedDate,
                            licenseExpirationDate,
                            firstName,
                            lastName,
                            phone,
                            site,
                            country,
                            hardwareId,
                            companyId,
                            companyName,
                            primaryId,
                            primaryName,
                            maskedPassword,
                            primaryEmail,
                            countryName,
                            optValidationType);

                    // finish comes before startActivity, so registration drops out of the back
                    // stack as login opens.
                    registerActivity.finish();
                    registerActivity.startActivity(intent);
                }
                return ;
            default:
                final RestoreAccountActivity restoreAccountActivity = (RestoreAccountActivity)target;
                final RestoreResult restoreResult = (RestoreResult)arg0;
                restoreAccountActivity.getClass();
                // Only SUCCESSFUL_RESTORE shows a dialog. Every other result falls to the default
                // case and does nothing.
                switch (restoreResult) {
                    default:
                        break;
                    case SUCCESSFUL_RESTORE:
                        new SingleButtonDialogFragment()
                                .show(restoreAccountActivity.getSupportFragmentManager(), "Restored Account Successfully Dialog");
                        break;
                }
        }
    }
}
