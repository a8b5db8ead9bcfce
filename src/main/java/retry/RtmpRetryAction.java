package retry;

import app.settings.Export2;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Adds the custom RTMP export again once the RTMP AMS export it replaces has been removed; the add
 * then skips the AMS check.
 */
public final class RtmpRetryAction implements Runnable {

    public final ExportConfigurationActivity activity;
    public final Export2 export;

    public RtmpRetryAction(ExportConfigurationActivity activity, Export2 export) {
        this.activity = activity;
        this.export = export;
    }

    @Override
    public final void run() {
        activity.addRtmpExport(export, true);
    }
}
