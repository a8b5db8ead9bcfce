package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import androidx.lifecycle.Observer;

/**
 * Watches the view model's change flags: a changed number of custom RTMP exports (action 0) clears
 * the custom RTMP sheet, a changed number of SRT caller exports (action 1) the SRT caller sheet.
 */
public final class PanelObserver implements Observer<Boolean> {

    public final ExportConfigurationActivity activity;
    public final int action;

    public PanelObserver(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onChanged(Boolean changed) {
        if (!Boolean.TRUE.equals(changed)) {
            return;
        }
        if (action == 0) {
            activity.resetUrlKeySheet();
        } else {
            activity.resetServerPortSheet();
        }
    }
}
