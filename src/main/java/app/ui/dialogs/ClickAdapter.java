/*
 * Dispatches a view click to one of many dialog and screen actions, chosen by the kind given at
 * construction, with the target cast to the class that kind expects. Most cases dismiss a dialog,
 * open another one or hide panels. Kind 9 validates the registration form on the dialog's activity
 * and, when every check passes, starts an asynchronous register check whose result reaches a
 * MultiplexedCallback on the main thread. Kind 6 toggles a device picker dialog kept under a
 * shared tag. Kinds 11 and 12, and any kind not listed, run the same dismiss-and-hide steps on an
 * export configuration screen.
 */
package app.ui.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.login.DeviceAuthDialog;
import com.google.common.base.Enums;

import java.util.ArrayList;

import app.audio.picker.DeviceDialogFragment;
import app.config.Country;
import app.dialog.ExportIconDialog;
import app.dialog.SubscriptionDetailSheet;
import app.dialogs.SetupDialogFragment;
import app.model.request.SignupRequest;
import app.api.ApiUrls;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.ui.binding.RegisterBinding;
import com.hbb20.CountryCodePicker;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.RegisterActivity;
import obtetec.poc_3dinnotech.activity.TutorialDeviceInfoMap;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.views.SoundControls;

/**
 * kind and target are fixed per instance; a target whose class doesn't match the kind's cast
 * throws ClassCastException on click.
 */
public final class ClickAdapter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAdapter(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 12:
                final ExportConfigurationActivity.HideSectionsListener f12 = (ExportConfigurationActivity.HideSectionsListener) target;
                final ExportConfigurationActivity activity21 = f12.activity;
                activity21.infoDialog.dismiss();
                activity21.hideAllPanels();
                break;
            case 11:
                final ExportConfigurationActivity.HideSectionsListener f13 = (ExportConfigurationActivity.HideSectionsListener) target;
                final ExportConfigurationActivity activity22 = f13.activity;
                activity22.infoDialog.dismiss();
                activity22.hideAllPanels();
                break;
            case 10:
                final MasterActivity masterActivity = (MasterActivity) target;
                // audioOption is parsed as a decimal int, and only a value above 999 shows a toast
                // with the raw text; e.g. 1000 shows it, 999 does nothing.
                if (Integer.parseInt(masterActivity.audioOption) > 999) {
                    Toast.makeText(masterActivity, String.format(masterActivity.getString(2131951889), masterActivity.audioOption), Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            case 9:
                final DialogFragment registrationDialog = (DialogFragment) target;
                // The dialog must be attached to a RegisterActivity: requireActivity throws when
                // detached, and the cast fails for any other activity.
                final RegisterActivity activity23 = (RegisterActivity) registrationDialog.requireActivity();
                final RegisterBinding binding = activity23.binding;
                final EditText etEmail = binding.etEmail;
                final EditText etFname = binding.etFname;
                final EditText etSurname = binding.etSurname;
                final EditText etpassword = binding.etPassword;
                final CountryCodePicker phonenumberCodePicker = binding.phoneCodePicker;
                final EditText etEmailCode = binding.etEmailCode;
                synchronized (activity23) {
                    // Each field's error is reset with a null message before this attempt's checks
                    // run.
                    activity23.showFieldError(etEmail, null);
                    activity23.showFieldError(etFname, null);
                    activity23.showFieldError(etSurname, null);
                    activity23.showFieldError(etEmailCode, null);
                    activity23.showFieldError(etpassword, null);
                    activity23.showFieldError(activity23.binding.etConfirmPassword, null);
                    activity23.resetErrorState();
                    boolean email;
                    // First Name
                    boolean firstname = true;
                    // Last Name
                    boolean lastname = true;
                    // Phone Number
                    boolean phonenumber = true;
                    // Server region known or derived from the selected country
                    boolean regionResolved = false;
                    // Email fails when it is empty or RegisterActivity.isValidEmail rejects it.
                    String inputEmail = etEmail.getText().toString();
                    if (TextUtils.isEmpty(inputEmail) || !RegisterActivity.isValidEmail(inputEmail)) {
                        email = false;
                    } else {
                        email = true;
                    }

                    String inputPhone = "";
                    // When the picker's selected-country text equals one specific string resource,
                    // the phone is treated as empty and fails; otherwise the full number with
                    // country code is checked.
                    if (phonenumberCodePicker.getTextView_selectedCountry().getText().equals(activity23.getResources().getString(2131951911))) {
                        inputPhone = "";
                    } else {
                        inputPhone = phonenumberCodePicker.getFullNumber();
                    }
                    if (TextUtils.isEmpty(inputPhone) || !RegisterActivity.isValidPhone(inputPhone)) {
                        phonenumber = false;
                    } else {
                        phonenumber = true;
                    }

                    String inputFirstName = etFname.getText().toString();
                    // Names need at least two characters; e.g. "Al" passes and "A" fails.
                    if (TextUtils.isEmpty(inputFirstName) || inputFirstName.length() < 2) {
                        firstname = false;
                    } else {
                        firstname = true;
                    }

                    String inputLastName = etSurname.getText().toString();
                    if (TextUtils.isEmpty(inputLastName) || inputLastName.length() < 2) {
                        lastname = false;
                    } else {
                        lastname = true;
                    }

                    // A stored central host counts as resolved; otherwise the picker's country
                    // code must match a Country constant, whose region site, lowercased with
                    // Locale.ROOT, becomes the stored host prefix.
                    if (activity23.viewModel.preferences.hasCentralServerHost() && activity23.viewModel.preferences.getCentralServerHost() != null) {
                        String regionSite = activity23.viewModel.preferences.getCentralServerHost().split("\\.")[0];
                        regionResolved = true;
                    } else {
                        // getIfPresent is checked first because Country.valueOf throws
                        // IllegalArgumentException for a name that isn't a constant; an unknown
                        // code leaves regionResolved false and blocks the request.
                        if (Enums.getIfPresent(Country.class, phonenumberCodePicker.getSelectedCountryNameCode()).isPresent()) {
                            String regionSite = Country.valueOf(phonenumberCodePicker.getSelectedCountryNameCode()).getRegionSite();
                            activity23.viewModel.preferences.setCentralServerHost(regionSite.toLowerCase(java.util.Locale.ROOT) + ".mobile.broadcast.example");
                            regionResolved = true;
                        }
                    }

                    // Only the first app signature is sent; an empty list sends an empty string.
                    ArrayList<String> appHashList = activity23.telephonyHelper.getAppSignatures();
                    String appHash = "";
                    if (appHashList.size() > 0) {
                        appHash = appHashList.get(0);
                    }

                    // The request starts only if all five checks pass; a failed attempt sends
                    // nothing.
                    if (regionResolved && email && phonenumber && firstname && lastname) {
                        activity23.binding.progressView.setVisibility(View.VISIBLE);
                        // Only the first name, not the surname, goes into the request, and the
                        // phone is sent with a leading plus sign.
                        SignupRequest requestBody = new SignupRequest(inputFirstName, inputEmail, "+" + inputPhone, RegisterActivity.deviceOs, appHash);
                        // The call runs on the io scheduler and delivers on the main thread; the
                        // subscription is kept in the view model's disposables, success goes to
                        // MultiplexedCallback kind 7, and an error's message is set on
                        // errorMessage.
                        activity23.viewModel.disposables.add(activity23.viewModel.repository.registerCheck(ApiUrls.getBaseUrl() + "/masterRegisterCheck", requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiplexedCallback(activity23.viewModel, 7), error -> activity23.viewModel.errorMessage.setValue(error.getMessage())));
                    }
                }
                // The dialog is dismissed after every click, whether or not validation passed.
                registrationDialog.dismiss();
                break;
            case 8:
                final ExportIconDialog exportIconDialog = (ExportIconDialog) target;
                exportIconDialog.dismiss();
                // The dialog is dismissed before its listener gets the click.
                // A dialog that the fragment manager recreated has no listener.
                if (exportIconDialog.listener != null)
                    exportIconDialog.listener.onClick(view);
                break;
            case 0:
                final LogoPositionDialog logoPositionDialog = (LogoPositionDialog) target;
                // saveOnDismiss is cleared before dismiss() so the dismissal sees it as false.
                logoPositionDialog.saveOnDismiss = false;
                logoPositionDialog.dismiss();
                break;
            case 1:
                final VideoOptionsDialogFragment lowerThirdMenuDialog = (VideoOptionsDialogFragment) target;
                lowerThirdMenuDialog.getClass();
                // The setup dialog is shown through getParentFragmentManager while this fragment
                // is still attached, and only then is this dialog dismissed.
                new SetupDialogFragment().show(lowerThirdMenuDialog.getParentFragmentManager(), "lower_third_titles");
                lowerThirdMenuDialog.dismiss();
                break;
            case 2:
                ((ExportDialogFragment) target).setLogoWidth(350);
                break;
            case 3:
                final SetupDialogFragment lowerThirdTitlesDialog = (SetupDialogFragment) target;
                lowerThirdTitlesDialog.dismiss();
                break;
            case 4:
                final DialogFragment promptDialog = (DialogFragment) target;
                final MasterActivity masterActivity2 = (MasterActivity) promptDialog.requireActivity();
                final String deviceOS = MasterActivity.deviceOs;
                // The event is logged before the prompt closes and the tutorial opens.
                App.self().getRemoteLogging().logEvent(masterActivity2, "user_watch_tutorial", new TutorialDeviceInfoMap(masterActivity2, false));
                promptDialog.dismiss();
                masterActivity2.openTutorial();
                break;
            case 5:
                ((DeviceAuthDialog) target).dismiss();
                break;
            case 6:
                final View soundControls = (SoundControls) target;
                // The SoundControls view's context must be a FragmentActivity for this cast to
                // succeed.
                final FragmentManager supportFragmentManager = ((FragmentActivity) soundControls.getContext()).getSupportFragmentManager();
                // Tag "o" links both branches: a visible dialog under that tag is dismissed,
                // otherwise a new DeviceDialogFragment is shown under the same tag.
                final DialogFragment dialogFragment = (DialogFragment) supportFragmentManager.findFragmentByTag("o");
                if (dialogFragment != null && dialogFragment.isVisible()) {
                    dialogFragment.dismiss();
                    break;
                } else {
                    new DeviceDialogFragment().show(supportFragmentManager, "o");
                    break;
                }
            case 7:
                // The subscriptions page is opened through the activity held by the sheet's view
                // model.
                final ManageSubscriptionActivity subscriptionActivity = ((SubscriptionDetailSheet) target).viewModel.activity;
                final String deviceOS2 = ManageSubscriptionActivity.deviceOS;
                subscriptionActivity.openSubscriptionsPage();
                break;
            default:
                // Kinds not listed, such as 13, behave exactly like kinds 11 and 12.
                final ExportConfigurationActivity.HideSectionsListener f14 = (ExportConfigurationActivity.HideSectionsListener) target;
                final ExportConfigurationActivity activity24 = f14.activity;
                activity24.infoDialog.dismiss();
                activity24.hideAllPanels();
                break;
        }
    }
}
