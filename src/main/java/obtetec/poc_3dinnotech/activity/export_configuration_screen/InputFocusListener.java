package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;


/**
 * Gaining focus gives the field its normal background again: action 0 is the RTMP AMS description,
 * any other action the SRT caller server, whose warning is hidden too. Losing focus changes
 * nothing.
 */
public final class InputFocusListener implements View.OnFocusChangeListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public InputFocusListener(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ExportConfigurationActivity target = this.activity;
        if (hasFocus && action == 0) {
            ExportForms.clearFieldError(target, target.binding.rtmpAmsDetailsSheet.descriptionInput, null);
        } else if (hasFocus) {
            ExportForms.clearFieldError(target, target.binding.serverPortSheet.serverInput, target.binding.serverPortSheet.serverWarning);
        } else {
            String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
            target.getClass();
        }

    }
}
