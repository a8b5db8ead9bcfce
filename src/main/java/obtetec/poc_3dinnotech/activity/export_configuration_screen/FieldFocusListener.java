package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Focus on a required field of the export sheets hides its warning: action 0 is the YouTube title,
 * 1 the Facebook title and 2 the Instagram stream key.
 */
public final class FieldFocusListener implements View.OnFocusChangeListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public FieldFocusListener(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Leaving the field changes nothing.
        if (!hasFocus) {
            return;
        }
        switch (action) {
            case 0:
                ExportForms.clearFieldError(activity, activity.binding.youtubeSheet.titleInput, activity.binding.youtubeSheet.titleWarning);
                break;
            case 1:
                ExportForms.clearFieldError(activity, activity.binding.facebookSheet.titleInput, activity.binding.facebookSheet.titleWarning);
                break;
            default:
                ExportForms.clearFieldError(activity, activity.binding.keyFormSheet.keyInput, activity.binding.keyFormSheet.keyWarning);
                break;
        }
    }
}
