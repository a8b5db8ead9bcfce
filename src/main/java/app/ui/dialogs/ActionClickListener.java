package app.ui.dialogs;

import android.content.Intent;
import android.view.View;

import app.config.AppPreferences;
import app.config.SystemCompat;
import app.dialog.SubscriptionDetailSheet;
import app.media.DispatchCallback;
import app.update.MultiCallback;
import obtetec.common.model.entities.registrationWithSmsVerification.RegistrationWithSmsVerificationRequestBody;
import app.login.LoginResult;
import app.api.ApiUrls;
import app.reset.ResetBySmsRequest;
import app.tutorial.TutorialDialog;
import obtetec.poc_3dinnotech.viewmodel.sms_verification.SmsVerificationViewModel;
import obtetec.poc_3dinnotech.activity.LoginActivity;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.SmsVerificationActivity;
import obtetec.poc_3dinnotech.activity.TutorialDeviceInfoMap;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportCancelListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportCloseListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportDismissListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportAdapter;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;
import obtetec.poc_3dinnotech.app.App;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

// Click listener shared by several screens; kind selects the action to run on target.
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each kind casts target to a different type, so a listener built with a mismatched kind and
     * target throws ClassCastException on click.
     */
    @Override
    public final void onClick(View view) {
        switch (kind) {
            // The small-width button stores 116, and DialogClickListener kind 0 stores 233 for the
            // big-width button of the same dialog.
            case 0:
                ((ExportDialogFragment) target).setLogoWidth(116);
                return;
            case 1:
                TutorialDialog wrapper = (TutorialDialog) target;
                // The tutorial listener's owner must be a MasterActivity, or this cast fails.
                MasterActivity activity = ((MasterActivity) wrapper.listener.owner);
                // The event is logged before the tutorial opens and the dialog closes.
                App.self().getRemoteLogging().logEvent(activity, "user_watch_tutorial", new TutorialDeviceInfoMap(activity, true));
                activity.openTutorial();
                wrapper.dismiss();
                return;
            case 2:
                SubscriptionDetailSheet sheet = (SubscriptionDetailSheet) target;
                sheet.startActivity(new Intent(sheet.getActivity(), LoginActivity.class));
                return;
            case 3:
                SmsVerificationActivity activity2 = (SmsVerificationActivity) target;
                // Only a code of exactly six characters goes on. Any other length makes the click
                // do nothing.
                if (activity2.getSmsCode().length() == 6) {
                    SmsVerificationActivity.FlowType flowType = activity2.flowType;

                    if (flowType == SmsVerificationActivity.FlowType.completeVerification) {
                        RegistrationWithSmsVerificationRequestBody state = new RegistrationWithSmsVerificationRequestBody(
                                activity2.p, activity2.q, activity2.r, activity2.s, activity2.t,
                                activity2.v, activity2.w, activity2.x, activity2.y, activity2.z,
                                activity2.D, activity2.H, activity2.I, activity2.J, activity2.K, activity2.L,
                                activity2.M, activity2.N, activity2.O, activity2.P, activity2.Q,
                                activity2.R, activity2.S, activity2.T, activity2.U, activity2.V,
                                activity2.W, activity2.X, activity2.Y, activity2.Z, activity2.a0,
                                activity2.b0, activity2.c0, activity2.d0, activity2.e0,
                                activity2.getSmsCode(),
                                activity2.f0,
                                SmsVerificationActivity.DEVICE_OS
                        );
                        activity2.viewModel.completeVerification(state);

                    } else if (flowType == SmsVerificationActivity.FlowType.registration) {

                        // Boolean.TRUE.equals treats null like false, so an unset state takes the
                        // login path below instead of registering.
                        if (Boolean.TRUE.equals(activity2.viewModel.state.getValue())) {
                            final RegistrationWithSmsVerificationRequestBody state = new RegistrationWithSmsVerificationRequestBody(
                                    activity2.p, activity2.q, activity2.r, activity2.s, activity2.t,
                                    activity2.v, activity2.w, activity2.x, activity2.y, activity2.z,
                                    activity2.D, activity2.H, activity2.I, activity2.J, activity2.K, activity2.L,
                                    activity2.M,

                                    activity2.N, activity2.O, activity2.P, activity2.Q,
                                    activity2.R, activity2.S, activity2.T, activity2.U, activity2.V,
                                    activity2.W, activity2.X, activity2.Y, activity2.Z, activity2.a0,
                                    activity2.b0, activity2.c0, activity2.d0, activity2.e0,
                                    activity2.getSmsCode(),
                                    activity2.f0,
                                    SmsVerificationActivity.DEVICE_OS
                            );
                            // The state already holds the values read before clearing, so clearing
                            // the fields here does not empty the registration request.
                            activity2.clearFields();
                            activity2.viewModel.register(state);

                        } else {
                            SmsVerificationViewModel viewModel = activity2.viewModel;
                            String email = activity2.p;
                            String password = activity2.w;
                            String deviceId = activity2.r;
                            LoginResult result = viewModel.resultFactory.createState(activity2, email, password, deviceId, null);
                            // A null result posts nothing.
                            if (result != null) {
                                viewModel.loginResult.postValue(result);
                            }
                        }


                    } else {

                        activity2.showError(null);
                        // These stay empty only when there is no intent. With an intent,
                        // getStringExtra returns null for a missing key.
                        String companyName = "";
                        String primaryName = "";
                        String emailAddress = "";
                        String phoneNumber = "";
                        if (activity2.getIntent() != null) {
                            companyName = activity2.getIntent().getStringExtra("companyName");
                            primaryName = activity2.getIntent().getStringExtra("primaryName");
                            phoneNumber = activity2.getIntent().getStringExtra("phoneNumber");
                            // The email slot of the request takes the entered SMS code, not an
                            // intent extra.
                            emailAddress = activity2.getSmsCode();
                        }
                        ResetBySmsRequest request = new ResetBySmsRequest(companyName, primaryName, phoneNumber, emailAddress);
                        SmsVerificationViewModel viewModel = activity2.viewModel;
                        // Loading is raised before the request is subscribed. DispatchCallback and
                        // MultiCallback both use kind 3, and the subscription is kept in
                        // disposables.
                        viewModel.isVerifying.postValue(Boolean.TRUE);
                        viewModel.disposables.add(
                                viewModel.repository.resetByEmailWithSms(ApiUrls.getBaseUrl() + "/masterResetByEmailWithSmsValidate", request)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new DispatchCallback(viewModel, 3), new MultiCallback(viewModel, 3))
                        );


                    }
                }
                return;
            case 4:
                // Unlike kinds 5 and 6, this also hides every section after dismissing.
                ExportConfigurationActivity activity3 = ((ExportDismissListener) target).outer;
                activity3.infoDialog.dismiss();
                activity3.hideAllSections();
                return;
            case 5:
                ((ExportCancelListener) target).outer.infoDialog.dismiss();
                return;
            case 6:
                ((ExportCloseListener) target).outer.infoDialog.dismiss();
                return;
            // Any kind above 6 lands here. The stored yt token, auth response, token id, channel
            // and username are blanked before the reload, so loadExports sees the cleared values.
            default:
                ExportAdapter adapter = (ExportAdapter) target;
                AppPreferences.getInstance().setYtClientToken("");
                AppPreferences.getInstance().setYtAuthResponse("");
                AppPreferences.getInstance().setYtTokenId("");
                SystemCompat.saveString(AppPreferences.getInstance().prefs, "yt_channel", "");
                SystemCompat.saveString(AppPreferences.getInstance().prefs, "yt_username", "");
                ExportConfigurationViewModel viewModel2 = adapter.activity.viewModel;
                viewModel2.hasYoutubePending = true;
                viewModel2.loadExports(null);
                adapter.dialog.dismiss();
                return;
        }
    }
}
