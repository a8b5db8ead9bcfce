/*
 * Focus handler for three export-screen sections chosen by action: 0 is the name input, 1 the
 * Facebook title and any other value the stream key. Gaining focus hides that section's error text
 * and gives its input the red-stroke background; losing focus changes nothing.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import androidx.core.content.ContextCompat;
import obtetec.poc_3dinnotech.R;
import widget.ViewHighlighter;

public final class SectionFocusListener implements View.OnFocusChangeListener {
    public final int action;

    public final ExportConfigurationActivity activity;

    public SectionFocusListener(ExportConfigurationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ExportConfigurationActivity target;
        switch (this.action) {
            case 0: {
                target = this.activity;
                if (hasFocus) {
                    target.binding.nameLayout.errorText.setVisibility(View.GONE);
                    // Here the drawable is set directly through ContextCompat, while the other two
                    // sections go through ViewHighlighter.applyBackground with the resource id.
                    target.binding.nameLayout.inputContainer.setBackground(ContextCompat.getDrawable(target, R.drawable.round_red_stroke));
                } else {
                    String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                    target.getClass();
                }
                return;
            }
            case 1: {
                target = this.activity;
                if (hasFocus) {
                    target.binding.facebookLayout.errorText.setVisibility(View.GONE);
                    // For Facebook the highlight goes on the title container rather than on the
                    // text field itself.
                    ViewHighlighter.applyBackground(R.drawable.round_red_stroke, target.binding.facebookLayout.titleContainer);
                } else {
                    String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                    target.getClass();
                }
                return;
            }
            default: {
                target = this.activity;
                if (hasFocus) {
                    target.binding.streamKeyLayout.errorText.setVisibility(View.GONE);
                    // For the stream key the highlight goes on the input view itself.
                    ViewHighlighter.applyBackground(R.drawable.round_red_stroke, target.binding.streamKeyLayout.input);
                } else {
                    String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                    target.getClass();
                }
            }
        }
    }
}
