package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Focus on the SRT caller port hides its warning.
 */
public final class PortFocusListener implements View.OnFocusChangeListener {

    public final ExportConfigurationActivity activity;


    public PortFocusListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Leaving the field changes nothing.
        if (!hasFocus) {
            return;
        }
        ExportForms.clearFieldError(activity, activity.binding.serverPortSheet.portInput, activity.binding.serverPortSheet.portWarning);
    }
}
