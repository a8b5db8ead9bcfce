package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import obtetec.poc_3dinnotech.R;
import widget.ViewHighlighter;

/**
 * Gaining focus on the RTMP URL input hides its error and draws a red stroke. Losing focus changes
 * nothing.
 */
public final class InputFocusListener implements View.OnFocusChangeListener {

    public final ExportConfigurationActivity activity;

    public InputFocusListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ExportConfigurationActivity target = this.activity;
        if (hasFocus) {
            target.binding.rtmpLayout.errorText.setVisibility(View.GONE);
            ViewHighlighter.applyBackground(R.drawable.round_red_stroke, target.binding.rtmpLayout.urlInput);
        } else {
            String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
            target.getClass();
        }

    }
}
