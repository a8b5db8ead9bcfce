package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Focus on the custom RTMP URL hides its warning.
 */
public final class AddressFocusListener implements View.OnFocusChangeListener {

    public final ExportConfigurationActivity activity;


    public AddressFocusListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Leaving the field changes nothing.
        if (!hasFocus) {
            return;
        }
        ExportForms.clearFieldError(activity, activity.binding.urlKeySheet.urlInput, activity.binding.urlKeySheet.urlWarning);
    }
}
