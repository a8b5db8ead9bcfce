/*
 * Observer that handles results from several account screens in one switch on kind. Depending on
 * kind, it rewires a delete button, shows a success or failure message dialog after deletion,
 * opens the restore screen from settings, or reacts to verification errors by re-enabling buttons
 * or closing a processing dialog. The context is cast again on every change.
 */
package app.dialog;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.config.AppPreferences;
import app.deletion.DeletionState;
import app.model.ErrorResponse;
import app.ui.dialogs.ActionClickListener3;

import obtetec.poc_3dinnotech.activity.DeleteAccountActivity;
import obtetec.poc_3dinnotech.activity.RestoreAccountActivity;
import obtetec.poc_3dinnotech.activity.SettingsActivity;
import obtetec.poc_3dinnotech.activity.SmsVerificationActivity;

/**
 * kind chooses the context type: 0 and 1 a DeleteAccountActivity, 2 a
 * SettingsActivity, anything else a SmsVerificationActivity.
 */
public final class ResultDispatchObserver implements Observer {
    public final int kind;

    public final Object context;

    public ResultDispatchObserver(Object context, int a) {
        this.kind = a;
        this.context = context;
    }

    @Override
    public final void onChanged(Object model) {
        DeletionState message;
        Boolean message2;
        ErrorResponse message3;
        switch(this.kind) {
            case 0: {
                DeleteAccountActivity deleteActivity = (DeleteAccountActivity)this.context;
                // Only true installs the listener; false leaves the button's previous listener in
                // place.
                if ((Boolean)model) {
                    deleteActivity.binding.secondButton.setOnClickListener(new ActionClickListener3(deleteActivity, 3));
                }
                return;
            }
            case 1: {
                FragmentActivity activity = (DeleteAccountActivity)this.context;
                message = (DeletionState)model;
                AppPreferences preferences = DeleteAccountActivity.preferences;
                // Only DELETION_SUCCESS and DELETION_FAILED show a dialog, both under the same
                // tag; any other state is ignored, and a null state makes the switch throw.
                switch(message) {
                    case DELETION_SUCCESS:
                        (new MessageDialogFragment(activity.getString(2131951664))).show(activity.getSupportFragmentManager(), "Delete Account Dialog");
                        break;

                    case DELETION_FAILED:
                        (new MessageDialogFragment(activity.getString(2131951659))).show(activity.getSupportFragmentManager(), "Delete Account Dialog");
                        break;

                    default:
                        break;
                }
                return;
            }
            case 2: {
                SettingsActivity activity = (SettingsActivity)this.context;
                message2 = (Boolean)model;
                // Null is skipped, so the reset to null below, which notifies observers again,
                // triggers nothing.
                if (message2 != null) {
                    if (message2) {
                        // A failure to start the activity is printed and swallowed, so the reset
                        // below still runs.
                        try {
                            Intent intent = new Intent(activity, RestoreAccountActivity.class);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Runs for both true and false, so a later observer does not receive a stale
                    // true from LiveData and open the restore screen again.
                    activity.viewModel.restoreRequested.postValue(null);
                }

                return;
            }
            default: {
                SmsVerificationActivity activity = (SmsVerificationActivity)this.context;
                message3 = (ErrorResponse)model;
                // A null error is ignored.
                if (message3 != null) {
                    switch(message3.error) {
                        case FAILURE_ERROR:
                            // FAILURE_ERROR toasts the message and re-enables submit and resend so
                            // the user can retry.
                            Toast.makeText(activity.getBaseContext(), message3.message, Toast.LENGTH_LONG).show();
                            activity.binding.submitButton.setEnabled(true);
                            activity.binding.resendButton.setEnabled(true);
                            break;
                        case DEFAULT_ERROR:
                            activity.showError(message3.message);
                            // Matched by substring of the message text, so only messages
                            // containing this exact phrase close the processing dialog.
                            if (message3.message.contains("Invalid verification code")) {
                                Fragment dialog = activity.getProcessingDialog();
                                // The dialog is dismissed only while it is visible, and its
                                // reference is then cleared.
                                if (dialog != null && dialog.isVisible()) {
                                    activity.getProcessingDialog().dismiss();
                                    activity.setProcessingDialog(null);
                                }

                                // Dispose everything still held, unless already disposed
                                activity.viewModel.disposables.clear();
                            }
                            break;
                        default:
                            break;
                    }
                }

                return;
            }
        }

    }
}
