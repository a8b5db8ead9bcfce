package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Focus on the RTMP AMS title gives the field its normal background again.
 */
public final class TitleFocusListener implements View.OnFocusChangeListener {

    public final ExportConfigurationActivity activity;


    public TitleFocusListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Leaving the field changes nothing.
        if (!hasFocus) {
            return;
        }
        ExportForms.clearFieldError(activity, activity.binding.rtmpAmsSheet.titleInput, null);
    }
}
