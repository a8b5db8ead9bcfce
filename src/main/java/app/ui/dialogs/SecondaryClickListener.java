/*
 * Click listener that performs one of twelve actions selected by caseIndex, on a target cast to
 * the type that case expects. The longest case validates a new password and its confirmation. It
 * then gathers account fields from the launching intent and posts them as JSON in a reset request,
 * whose reply goes to CreatePasswordCallback. Other cases leave graphics mode when nothing is
 * recording, open logo dialogs chained to their host fragment, defer a camera button action, check
 * the stream status, and close dialogs or activities.
 */
package app.ui.dialogs;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.datepicker.MaterialDatePicker;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.RecorderController;
import app.layout.ViewUtils;
import app.export.api.ResetPasswordBySmsRequest;
import obtetec.poc_3dinnotech.activity.CreatePasswordActivity;
import obtetec.poc_3dinnotech.activity.CreatePasswordCallback;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.RestoreAccountActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportStreamErrorCallback;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.views.CameraSubSelectButton;

// Runs the click action selected by caseIndex on the given target
public final class SecondaryClickListener implements View.OnClickListener {
    public final Object target;
    public final int caseIndex;

    public SecondaryClickListener(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int                index = this.caseIndex;
        Object             receiver = this.target;
        switch (index) {
            case 0: {
                ScoreboardDialog dialog = (ScoreboardDialog) receiver;
                // Recording starts as false, and a NullPointerException while asking the recorder
                // leaves it false, so a missing recorder counts as idle.
                Boolean recording = Boolean.FALSE;
                try {
                    recording = RecorderController.getInstance().isActiveState();
                } catch (NullPointerException e) {}
                // While recording, only a long toast is shown and graphics mode stays on;
                // otherwise graphics mode is turned off and the dialog closes together with its
                // host.
                if (recording) {
                    Toast.makeText(dialog.getContext(), 2131951784, Toast.LENGTH_LONG).show();
                } else {
                    App.self().setEnabledGraphicsMode(false);
                    dialog.dismissWithHost();
                }
                return;
            }
            case 1:
                ((VideoOptionsFragment) receiver).selectOption(2131951620);
                return;
            case 2: {
                LogoOptionsFragment fragment = (LogoOptionsFragment) receiver;
                FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
                // Setting hostDialog before show links the new dialog to the logo fragment, so
                // getParent and dismissWithHost reach it; show also adds one to the open dialog
                // count.
                CountedDialogFragment dialog = new LogoDialog();
                dialog.hostDialog = fragment;
                dialog.show(parentFragmentManager, "W");
                return;
            }
            case 3:
                ((MaterialDatePicker)receiver).dismiss();
                return;
            case 4: {
                View button = (CameraSubSelectButton) receiver;
                // Posting to the button's message queue makes the action run after the current
                // click has finished.
                button.post(new DeferredActionRunnable(button, 7));
                return;
            }
            case 5: {
                CreatePasswordActivity activity = (CreatePasswordActivity) receiver;
                // Checks run in order: mismatch, empty password, length, then empty confirmation;
                // two empty fields match each other, so they reach the empty-password check.
                if (!activity.binding.passwordField.getText().toString().equals(activity.binding.confirmField.getText().toString())) {
                    activity.setFieldError(activity.binding.passwordField, activity.getResources().getString(2131952455));
                    activity.setFieldError(activity.binding.confirmField, activity.getResources().getString(2131952455));
                } else if (ViewUtils.isTextEmpty(activity.binding.passwordField)) {
                    activity.setFieldError(activity.binding.passwordField, activity.getResources().getString(2131952010));
                } else if (activity.binding.passwordField.getText().toString().length() > 5) {
                    if (ViewUtils.isTextEmpty(activity.binding.confirmField)) {
                        activity.setFieldError(activity.binding.confirmField, activity.getResources().getString(2131952010));
                    } else {
                        activity.showMessage(null);
                        // The confirmation text is sent as the password; at this point it equals
                        // the password field.
                        String password = activity.binding.confirmField.getText().toString();
                        String companyName;
                        String primaryName;
                        String site;
                        String phoneNumber;
                        String email;
                        // Without an intent every field is an empty string; with one, a missing
                        // extra gives null, and JSONObject.put with a null value leaves that key
                        // out of the body.
                        if (activity.getIntent() != null) {
                            companyName = activity.getIntent().getStringExtra("companyName");
                            primaryName = activity.getIntent().getStringExtra("primaryName");
                            site = activity.getIntent().getStringExtra("site");
                            phoneNumber = activity.getIntent().getStringExtra("phoneNumber");
                            email = activity.getIntent().getStringExtra("email");
                        } else {
                            companyName = "";
                            primaryName = "";
                            site = "";
                            phoneNumber = "";
                            email = "";
                        }
                        // The progress bar is shown before the request starts.
                        activity.binding.progressBar.setVisibility(View.VISIBLE);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("email", email);
                            object.put("primaryName", primaryName);
                            object.put("password", password);
                            object.put("site", site);
                            object.put("phoneNumber", phoneNumber);
                            object.put("resetDashboardPassword", activity.binding.switchCompat.isChecked());
                        } catch (JSONException e) {}
                        // execute takes an array, and this request sends the single object; the
                        // callback also receives the password.
                        new ResetPasswordBySmsRequest("POST", new CreatePasswordCallback(activity, password))
                                .execute(new JSONObject[]{object});
                    }
                } else {
                    activity.setFieldError(activity.binding.passwordField, activity.getResources().getString(2131952018));
                }
                return;
            }
            case 6: {
                MasterActivity activity = (MasterActivity) receiver;
                activity.checkStreamStatus();
                return;
            }
            case 7:
                ((RestoreAccountActivity) receiver).finish();
                return;
            case 8: {
                // Cases 8 to 10 and the default close the activity's info dialog. Only
                // case 8 also opens the directory picker.
                ExportConfigurationActivity activity = ((ExportConfigurationActivity.ExportDismissListener) receiver).outer;
                activity.infoDialog.dismiss();
                activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_OPEN_DOCUMENT_TREE));
                return;
            }
            case 9:
                ((ExportConfigurationActivity.ExportDismissListener) receiver).outer.infoDialog.dismiss();
                return;
            case 10:
                ((ExportConfigurationActivity.ExportDismissListener) receiver).outer.infoDialog.dismiss();
                return;
            // The default takes an ExportStreamErrorCallback instead of a dismiss listener and
            // closes the info dialog of the activity it holds.
            default:
                ((ExportStreamErrorCallback) receiver).activity.infoDialog.dismiss();

        }

    }
}
