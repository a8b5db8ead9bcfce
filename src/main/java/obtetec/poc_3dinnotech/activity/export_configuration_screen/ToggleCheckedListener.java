/*
 * Refreshes the Facebook save button on every change of a compound button, whether it turns on or
 * off. The new state itself is not read.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.widget.CompoundButton;

public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ExportConfigurationActivity activity;
    public ToggleCheckedListener(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.updateFacebookSaveButton();
    }
}
