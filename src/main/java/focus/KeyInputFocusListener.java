package focus;

import android.view.View;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportForms;

/**
 * Focus on the Telegram stream key hides its warning. 1 is the only action used.
 */
public final class KeyInputFocusListener implements View.OnFocusChangeListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public KeyInputFocusListener(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Leaving the field changes nothing.
        if (!hasFocus) {
            return;
        }
        ExportForms.clearFieldError(activity, activity.binding.tokenFormSheet.keyInput, activity.binding.tokenFormSheet.keyWarning);
    }
}
