package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import images.ImageLoader;
import obtetec.poc_3dinnotech.R;

/** On focus, hides the error label and restores the normal border of the input */
public final class FocusIconListener implements View.OnFocusChangeListener {
    public final ExportConfigurationActivity activity;
    public FocusIconListener(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Resets only on gaining focus; on blur the icon section keeps whatever error label and
        // border it already shows.
        if (hasFocus) {
            activity.binding.iconSection.errorLabel.setVisibility(View.GONE);
            ImageLoader.applyBackground(R.drawable.bg_green_border, activity.binding.iconSection.inputFrame);
        }
    }
}
