package listeners;

import android.widget.CompoundButton;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Keeps the Twitch sheet's add button in step with its live chat box. 1 is the only action used.
 */
public final class TwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public TwitchCheckListener(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.updateTwitchAddButton();
    }
}
