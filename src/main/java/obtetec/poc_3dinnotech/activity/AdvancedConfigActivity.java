package obtetec.poc_3dinnotech.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

/**
 * Advanced stream settings behind a password. The password is the remote config value
 * ADDITIONAL_DEV_SETTINGS_PASSWORD, so the prompt waits until the remote config has been fetched;
 * PasswordConfirmClickListener compares the input and opens StreamSettingsFragment on a match.
 */
public class AdvancedConfigActivity extends BatteryAwareActivity {

    public static final int INITIAL_FLAG = 0;
    public static final int DEFAULT_VALUE = 0;

    public ProgressDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(getString(R.string.please_wait));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // getRemoteConfig starts the first fetch when none has run yet.
        App.self().getRemoteConfig();
        App.self().getRemoteConfigInit().addOnCompleteListener(this, task -> {
            loadingDialog.dismiss();
            if (!isFinishing()) {
                showPasswordDialog(this);
            }
        });
    }

    /**
     * Asks for the password. Confirm checks it; cancel closes the activity. The dialog can't be
     * dismissed any other way.
     */
    public final void showPasswordDialog(AdvancedConfigActivity owner) {
        EditText passwordInput = new EditText(owner);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setHint(R.string.password);

        AlertDialog dialog = new AlertDialog.Builder(owner, R.style.DialogTheme)
                .setTitle(getString(R.string.password))
                .setView(passwordInput)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new PasswordConfirmClickListener(this, passwordInput, owner))
                .setNegativeButton(getString(R.string.button_cancel), new FinishOnClickListener(this))
                .create();
        dialog.show();
    }
}
