/*
 * When the email section's second input gains focus, hides its error text and restores the normal
 * green border via ImageLoader. Losing focus leaves any shown error as it is.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import images.ImageLoader;
import obtetec.poc_3dinnotech.R;

public final class FocusOutputListener implements View.OnFocusChangeListener {
    public final ExportConfigurationActivity activity;
    public FocusOutputListener(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.binding.emailSection.secondErrorText.setVisibility(View.GONE);
            ImageLoader.applyBackground(R.drawable.bg_green_border, activity.binding.emailSection.secondInputContainer);
        }
    }
}
