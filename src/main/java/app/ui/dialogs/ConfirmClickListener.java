/*
 * Handles a click by casting target to the type that kind's branch expects and running one action
 * on it. Kind 0 asks to confirm a sport deletion, and kind 2 acknowledges a server alert, posting
 * a licence change for take-action warnings. Kind 4 toggles the options panel, and kind 5 resends
 * the SMS code, up to five times. Kinds 3 and 6 close a dialog, and any other kind closes the
 * export information dialog and hides the panels. Network work runs on the IO scheduler, and its
 * results come back on the main thread.
 */
package app.ui.dialogs;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import app.dispatch.MultiActionCallback;
import app.tasks.CallbackAdapter;
import app.dialog.AlertDialogFragment;
import app.dialog.MessageDialog;
import app.dialog.ProfilePhotoDialog;
import app.dialog.SubscriptionDetailSheet;
import app.media.DispatchCallback;
import messages.MessageType;
import app.permission.PermissionRecord;
import app.model.request.SignupRequest;
import app.api.ApiUrls;
import app.export.ExportRequestController;
import obtetec.poc_3dinnotech.viewmodel.sms_verification.SmsVerificationViewModel;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.DismissDialogListener;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.MasterActivityTask;
import helpers.TelephonyHelper;
import obtetec.poc_3dinnotech.activity.SmsVerificationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportCloseListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity.ExportDismissListener;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

// Click listener shared by several screens; kind selects the action to run on target.
public final class ConfirmClickListener implements View.OnClickListener {
    /**
     * Values above 6, and negative values, run the default branch, which expects an
     * ExportCloseListener.
     */
    public final int kind;
    /**
     * Must match the type cast in kind's branch, or the click throws ClassCastException.
     */
    public final Object target;


    public ConfirmClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                VideoOptionsFragment fragment = (VideoOptionsFragment) target;

                // With no board selected, only a toast is shown and no confirmation dialog opens.
                if (fragment.currentBoard == null) {
                    Toast.makeText(fragment.getContext(), R.string.no_sport_selected, 1).show();
                } else {
                    // The message takes two arguments, the upper-cased sport label and the board
                    // name followed by that label; a board named Golf gives "Golf" plus a space
                    // plus the label.
                    String frag = fragment.getString(R.string.alert_delete_sport, fragment.getString(R.string.sport).toUpperCase(), fragment.currentBoard.getName() + " " + fragment.getString(R.string.sport));
                    MessageDialog confirmDialog = new MessageDialog(frag, Integer.valueOf(R.string.sure_sport), Integer.valueOf(R.string.delete), Integer.valueOf(R.drawable.xcancel),
                            new ResultCallback(fragment, view, 1));
                    confirmDialog.show(fragment.getParentFragmentManager(), "confirmSportDeletion");
                }
                return;
            case 1:
                ((SubscriptionDetailSheet) target).dismiss();
                return;
            case 2:
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment) target;
                // The licence request goes out only if showWarning is true and the type is
                // TAKE_ACTION; the null check comes before equals, so a missing type just skips
                // it.
                if (alertDialogFragment.showWarning && alertDialogFragment.message.getMessageType() != null && alertDialogFragment.message.getMessageType().equals(MessageType.TAKE_ACTION)) {
                    MasterActivity masterActivity = (MasterActivity) alertDialogFragment.requireActivity();
                    // The connected flag and the trial-expired marker are set before the request
                    // is sent, whatever its outcome.
                    masterActivity.connected = true;
                    masterActivity.appPrefs.markFreeTrialExpiredMessageShown();
                    ExportRequestController exportRequestController = masterActivity.streamController;

                    // The subscription joins the controller's disposables; the response is handled
                    // on the main thread by DispatchCallback kind 2.
                    exportRequestController.disposables.add(
                            exportRequestController.api.postFeedback(ApiUrls.getBaseUrl() + "/master/license/changeLicensePermissionType", new PermissionRecord())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new DispatchCallback(exportRequestController, 2))
                    );

                }
                // The markAsRead log and the dismiss run on every click, whether or not the
                // licence request was sent.
                new MasterActivityTask((MasterActivity) alertDialogFragment.requireActivity(), 0).sendRemoteLog("markAsRead");
                alertDialogFragment.dismiss();
                return;
            case 3:
                // The server message's OK (AlertDialogFragment, its only creator) closes the dialog.
                ((androidx.fragment.app.DialogFragment) target).dismiss();
                return;
            case 4:
                MasterActivity activity = (MasterActivity) target;
                activity.overlayPanel.setVisibility(View.GONE);
                activity.popupPanel.setVisibility(View.GONE);
                // Visibility is read before the toggle: a shown panel is hidden and its icons
                // reset, while a hidden one is shown and optionsIcon is highlighted.
                boolean visible = activity.optionsPanel.getVisibility() == View.VISIBLE;
                activity.optionsPanel.setVisibility(visible ? View.GONE : View.VISIBLE);
                if (visible) {
                    activity.resetOptionIcons();
                } else {
                    activity.applyIconBackground(activity.optionsIcon);
                }
                return;
            case 5:
                SmsVerificationActivity activity2 = (SmsVerificationActivity) target;
                // The count goes up before the check, so the first click makes it 1; clicks 1 to 5
                // resend, and the sixth shows the limit alert.
                activity2.setRetryCount(activity2.getRetryCount() + 1);
                int i = activity2.getRetryCount();
                if (i <= 5) {
                    activity2.showError(null);
                    // Code boxes are cleared and both buttons disabled while the new request runs.
                    for (EditText input : activity2.getCodeInputs()) input.getText().clear();
                    activity2.binding.resendButton.setEnabled(false);
                    activity2.binding.submitButton.setEnabled(false);

                    ArrayList<String> accountsList = new TelephonyHelper(activity2).getAppSignatures();
                    // Takes the first entry from getAppSignatures, or an empty string when the
                    // list is empty.
                    String eMail = accountsList.size() > 0 ? accountsList.get(0) : "";

                    SignupRequest request = new SignupRequest(activity2.getFirstName(), activity2.getEmail(), activity2.getPhoneNumber(), SmsVerificationActivity.DEVICE_OS, eMail);
                    SmsVerificationViewModel viewModel = activity2.viewModel;
                    // isVerifying is posted true first; success goes to CallbackAdapter kind 8 and
                    // errors go to MultiActionCallback kind 5.
                    viewModel.isVerifying.postValue(Boolean.TRUE);
                    viewModel.disposables.add(
                            viewModel.repository.registerCheck(ApiUrls.getBaseUrl() + "/masterRegisterCheck", request)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new CallbackAdapter(viewModel, 8), new MultiActionCallback(viewModel, 5))
                    );


                } else {
                    // The alert cannot be cancelled, so only its OK button, through
                    // DismissDialogListener, closes it.
                    new AlertDialog.Builder(activity2, R.style.DialogTheme)
                            .setIcon(R.drawable.ic_error_red_24dp)
                            .setTitle(activity2.getString(R.string.alert_too_many_sms_titles))
                            .setMessage(activity2.getString(R.string.alert_too_many_sms))
                            .setPositiveButton(R.string.ok, new DismissDialogListener())
                            .setCancelable(false)
                            .show();
                }
                return;
            case 6:
                ((ExportDismissListener) target).outer.infoDialog.dismiss();
                return;
            default:
                // Unlike kind 6, this closes the info dialog and also hides every panel.
                ExportConfigurationActivity activity3 = ((ExportCloseListener) target).outer;
                activity3.infoDialog.dismiss();
                activity3.hideAllPanels();
                return;
        }
    }
}
