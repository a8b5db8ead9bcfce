/*
 * Clears the error look of one of two inputs when it gains focus, chosen by the position given at
 * construction. Losing focus changes nothing.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import images.ImageLoader;
import obtetec.poc_3dinnotech.R;
import androidx.core.content.ContextCompat;

/** On focus, hides the error text and restores the normal border of the selected input */
public final class SwitchFocusListener implements View.OnFocusChangeListener {
    /**
     * 0 selects the label section input, and any other value selects the email section's first
     * input.
     */
    public final int position;
    public final ExportConfigurationActivity activity;
    public SwitchFocusListener(ExportConfigurationActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (position) {
            case 0:
                if (hasFocus) {
                    activity.binding.labelSection.errorText.setVisibility(View.GONE);
                    activity.binding.labelSection.inputContainer.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_green_border));
                }
                break;
            default:
                if (hasFocus) {
                    activity.binding.emailSection.firstErrorText.setVisibility(View.GONE);
                    // This input's border is set through ImageLoader, while case 0 sets the
                    // drawable directly with ContextCompat.
                    ImageLoader.applyBackground(R.drawable.bg_green_border, activity.binding.emailSection.firstInputContainer);
                }
                break;
        }
    }
}
