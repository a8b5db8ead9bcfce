package handlers;

import app.settings.Export2;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Adds the SRT caller export again once the SRT AMS export it replaces has been removed; the add
 * then skips the AMS check.
 */
public final class SrtRetryAction implements Runnable {

    public final ExportConfigurationActivity activity;
    public final Export2 export;

    public SrtRetryAction(ExportConfigurationActivity activity, Export2 export) {
        this.activity = activity;
        this.export = export;
    }

    @Override
    public final void run() {
        activity.addSrtServerExport(export, true);
    }
}
