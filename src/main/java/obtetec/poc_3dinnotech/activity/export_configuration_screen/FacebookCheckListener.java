package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.widget.CompoundButton;

/**
 * Keeps the Facebook sheet's add button in step with its live chat box.
 */
public final class FacebookCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ExportConfigurationActivity activity;

    public FacebookCheckListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.updateFacebookAddButton();
    }
}
