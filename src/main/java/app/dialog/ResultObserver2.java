/*
 * A LiveData observer shared by three screens. The int type chosen at construction picks the
 * branch, and the owner is cast to that branch's screen. Each branch expects a Boolean and acts
 * only when it is true; a false value changes nothing. Type 0 resets the password form after a
 * successful change. Type 1 re-enables the SMS resend and call buttons. Any other type hides every
 * section of the export screen.
 */
package app.dialog;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import androidx.core.content.ContextCompat;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.SmsVerificationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

public final class ResultObserver2 implements Observer {
    // Selects which owner and handler this observer serves
    public final int type;
    /**
     * The screen or fragment this observer updates. Its class must match the branch for type, or
     * the cast fails.
     */
    public final Object target;
    public ResultObserver2(Object owner, int type) {
        this.type = type;
        this.target = owner;
    }
    @Override
    public final void onChanged(Object value) {
        int observerType = this.type;
        Object owner = this.target;
        switch (observerType) {
            case 0:
                PasswordFragment passwordFragment = (PasswordFragment) owner;
                if (((Boolean) value).booleanValue()) {
                    // Both fields are emptied and the save button is greyed and made unclickable,
                    // so the same password cannot be submitted twice.
                    passwordFragment.binding.passwordEditText.getText().clear();
                    passwordFragment.binding.confirmPasswordEditText.getText().clear();
                    passwordFragment.binding.saveButton.setImageDrawable(ContextCompat.getDrawable(passwordFragment.context, R.drawable.img_success_check_grey));
                    passwordFragment.binding.saveButton.setClickable(false);
                    Toast.makeText(passwordFragment.context, passwordFragment.getString(R.string.password_changed_text), 0).show();
                    return;
                }
                return;
            case 1:
                SmsVerificationActivity smsVerificationActivity = (SmsVerificationActivity) owner;
                Boolean enabled = (Boolean) value;
                String deviceOs = SmsVerificationActivity.deviceOs;
                smsVerificationActivity.getClass();
                // The buttons are only ever enabled here; a false value leaves them as they are.
                if (enabled.booleanValue()) {
                    smsVerificationActivity.binding.resendButton.setEnabled(true);
                    smsVerificationActivity.binding.callButton.setEnabled(true);
                    return;
                }
                return;
            default:
                ExportConfigurationActivity exportConfigurationActivity = (ExportConfigurationActivity) owner;
                Boolean hide = (Boolean) value;
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                exportConfigurationActivity.getClass();
                if (hide.booleanValue()) {
                    exportConfigurationActivity.hideAllSections();
                    return;
                }
                return;
        }
    }
}
