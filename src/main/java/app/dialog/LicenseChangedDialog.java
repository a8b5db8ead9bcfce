package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.config.SafeRunner;
import app.config.ThrowingRunnable;

import obtetec.poc_3dinnotech.R;

/**
 * Tells the user that the account's license was changed to the plan planName. Closing the dialog,
 * by its button or otherwise, runs onDismissAction.
 */
public final class LicenseChangedDialog extends DialogFragment {
    public ThrowingRunnable onDismissAction;
    public String planName;

    @Override
    @NonNull
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.license_changed_title)
                .setMessage(getString(R.string.license_changed_message, planName))
                .setPositiveButton(R.string.text_ok, null)
                .create();
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        SafeRunner.runAllSafely(onDismissAction);
    }
}
