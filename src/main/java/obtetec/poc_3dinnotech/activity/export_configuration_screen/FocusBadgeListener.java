/*
 * Clears the badge input's error look when the input gains focus: the error label is hidden and
 * the normal green border is put back through ImageLoader. Losing focus changes nothing.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import images.ImageLoader;
import obtetec.poc_3dinnotech.R;

public final class FocusBadgeListener implements View.OnFocusChangeListener {
    public final ExportConfigurationActivity activity;
    public FocusBadgeListener(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.binding.badgeSection.errorLabel.setVisibility(View.GONE);
            ImageLoader.applyBackground(R.drawable.bg_green_border, activity.binding.badgeSection.inputFrame);
        }
    }
}
