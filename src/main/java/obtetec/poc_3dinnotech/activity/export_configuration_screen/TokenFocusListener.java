package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Focus on the Telegram server URL hides its warning.
 */
public final class TokenFocusListener implements View.OnFocusChangeListener {

    public final ExportConfigurationActivity activity;


    public TokenFocusListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Leaving the field changes nothing.
        if (!hasFocus) {
            return;
        }
        ExportForms.clearFieldError(activity, activity.binding.tokenFormSheet.nameInput, activity.binding.tokenFormSheet.nameWarning);
    }
}
