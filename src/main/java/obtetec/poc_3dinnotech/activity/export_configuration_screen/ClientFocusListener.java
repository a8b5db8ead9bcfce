package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Focus on the Instagram server URL hides its warning.
 */
public final class ClientFocusListener implements View.OnFocusChangeListener {

    public final ExportConfigurationActivity activity;


    public ClientFocusListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Leaving the field changes nothing.
        if (!hasFocus) {
            return;
        }
        ExportForms.clearFieldError(activity, activity.binding.keyFormSheet.nameInput, activity.binding.keyFormSheet.nameWarning);
    }
}
