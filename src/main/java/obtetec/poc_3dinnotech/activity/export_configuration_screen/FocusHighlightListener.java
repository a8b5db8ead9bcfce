package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import obtetec.poc_3dinnotech.R;
import androidx.core.content.ContextCompat;

/** On focus, hides the error text and restores the normal border of the stream key input */
public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final ExportConfigurationActivity activity;
    public FocusHighlightListener(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.binding.streamKeySection.errorText.setVisibility(View.GONE);
            activity.binding.streamKeySection.inputContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_green_border));
        }
    }
}
