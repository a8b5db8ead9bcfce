package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Focus on an SRT AMS title gives the field its normal background again: action 0 is the SRT AMS
 * sheet, 1 the SRT AMS details sheet.
 */
public final class SrtFocusListener implements View.OnFocusChangeListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public SrtFocusListener(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Leaving the field changes nothing.
        if (!hasFocus) {
            return;
        }
        if (action == 0) {
            ExportForms.clearFieldError(activity, activity.binding.srtAmsSheet.titleInput, null);
        } else {
            ExportForms.clearFieldError(activity, activity.binding.srtAmsDetailsSheet.titleInput, null);
        }
    }
}
