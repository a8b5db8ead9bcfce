package handlers;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Runs once the exports are reloaded after an added export: action 15 clears the SRT caller sheet,
 * 16 the custom RTMP sheet; both then show the list.
 */
public final class ExportResultHandler implements Runnable {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ExportResultHandler(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        if (action == 15) {
            activity.resetServerPortSheet();
        } else {
            activity.resetUrlKeySheet();
        }
        activity.showExportsList();
    }
}
