/*
 * A LiveData observer shared by four screens. The int type picks the branch and the activity the
 * owner is cast to. Type 0 shows an error message as a toast on the create-password screen. Type 1
 * shows or hides the reset-password spinner. Type 2 moves a verified SMS user on to the
 * create-password screen. Any other type hides every panel of the export screen when it receives
 * true.
 */
package app.dialog;

import android.view.View;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.model.ErrorResponse;
import obtetec.poc_3dinnotech.activity.CreatePasswordActivity;
import obtetec.poc_3dinnotech.activity.ResetPasswordActivity;
import obtetec.poc_3dinnotech.activity.SmsVerificationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

public final class StatusObserver implements Observer {
    // Selects which owner and handler this observer serves
    public final int type;
    /**
     * The owner must be the activity for this type, or the cast in onChanged throws
     * ClassCastException.
     */
    public final Object target;
    public StatusObserver(Object owner, int type) {
        this.type = type;
        this.target = owner;
    }
    @Override
    public final void onChanged(Object value) {
        int observerType = this.type;
        Object owner = this.target;
        switch (observerType) {
            case 0:
                CreatePasswordActivity passwordFragment = (CreatePasswordActivity) owner;
                ErrorResponse errorResponse = (ErrorResponse) value;
                // The error response must be non-null; its message is shown as a short toast.
                Toast.makeText(passwordFragment, errorResponse.message, Toast.LENGTH_SHORT).show();
                return;
            case 1:
                ResetPasswordActivity resetPasswordActivity = (ResetPasswordActivity) owner;
                Boolean loading = (Boolean) value;
                resetPasswordActivity.getClass();
                if (loading.booleanValue()) {
                    resetPasswordActivity.binding.spinner.setVisibility(View.VISIBLE);
                    return;
                } else {
                    resetPasswordActivity.binding.spinner.setVisibility(View.GONE);
                    return;
                }
            case 2:
                SmsVerificationActivity smsVerificationActivity = (SmsVerificationActivity) owner;
                Boolean verified = (Boolean) value;
                String deviceOs = SmsVerificationActivity.DEVICE_OS;
                smsVerificationActivity.getClass();
                if (verified.booleanValue()) {
                    // Any shown error is cleared before the app moves on.
                    smsVerificationActivity.showError(null);
                    Intent intent = smsVerificationActivity.getIntent();
                    // The activity's own intent is redirected to the create-password screen. It
                    // still carries the registration extras that LicenseRegistrationObserver put
                    // on it, so the next screen receives them too.
                    intent.setClass(smsVerificationActivity, CreatePasswordActivity.class);
                    smsVerificationActivity.startActivity(intent);
                    return;
                }
                return;
            default:
                ExportConfigurationActivity exportConfigurationActivity = (ExportConfigurationActivity) owner;
                Boolean hide = (Boolean) value;
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                exportConfigurationActivity.getClass();
                // Only true hides the panels; false leaves the export screen unchanged.
                if (hide.booleanValue()) {
                    exportConfigurationActivity.hideAllPanels();
                    return;
                }
                return;
        }
    }
}
