/*
 * Dialog click handler that checks a typed password against the remote config value
 * ADDITIONAL_DEV_SETTINGS_PASSWORD. A match loads default preference values and swaps the screen
 * content for a StreamSettingsFragment. A mismatch shows an error dialog: its negative button
 * finishes ownerActivity, and its positive button reopens the password prompt through
 * showPasswordDialog, so the user can try again as often as needed.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;
import app.settings.StreamSettingsFragment;
import obtetec.poc_3dinnotech.app.App;

public final class PasswordConfirmClickListener implements DialogInterface.OnClickListener {

    public final AdvancedConfigActivity activity;

    public final EditText passwordInput;
    public final AdvancedConfigActivity ownerActivity;

    public PasswordConfirmClickListener(AdvancedConfigActivity advancedConfigActivity, EditText editText, AdvancedConfigActivity advancedConfigActivity2) {
        this.activity = advancedConfigActivity;
        this.passwordInput = editText;
        this.ownerActivity = advancedConfigActivity2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        EditText input = this.passwordInput;
        // If the config value is null, String.equals returns false, so no input matches.
        boolean equals = input.getText().toString().equals(App.self().getRemoteConfigStringParam("ADDITIONAL_DEV_SETTINGS_PASSWORD"));
        AdvancedConfigActivity config = this.ownerActivity;
        AdvancedConfigActivity host = this.activity;
        if (equals) {
            // With readAgain false, the defaults are applied only if they were never applied
            // before, so existing settings are kept.
            PreferenceManager.setDefaultValues(config, 2132148234, false);
            // Uses the framework fragment manager and replaces android.R.id.content, the
            // activity's whole content area. The return skips the error dialog.
            host.getFragmentManager().beginTransaction().replace(android.R.id.content, new StreamSettingsFragment(0)).commit();
            return;
        }
        String string = host.getString(2131952453);
        AlertDialog.Builder builder = new AlertDialog.Builder(config, 2132017463);
        builder.setTitle(host.getString(2131952001));
        builder.setIcon(2131231785);
        builder.setMessage(string);
        builder.setNegativeButton(host.getString(2131951779), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface2, int which2) {
                PasswordConfirmClickListener passwordConfirmClickListener = PasswordConfirmClickListener.this;
                passwordConfirmClickListener.ownerActivity.finish();
            }
        });
        builder.setPositiveButton(host.getString(2131952604), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface2, int which2) {
                PasswordConfirmClickListener passwordConfirmClickListener = PasswordConfirmClickListener.this;
                passwordConfirmClickListener.activity.showPasswordDialog(passwordConfirmClickListener.ownerActivity);
            }
        });
        AlertDialog create = builder.create();
        int color = ContextCompat.getColor(host.getApplicationContext(), 2131100230);
        // The button colors are set from the show listener, since the buttons are not created
        // until show() runs.
        create.setOnShowListener(new ButtonColorOnShowListener(create, color));
        create.show();
    }
}
