package reloads;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Runs once the exports are reloaded after the Facebook export was added: the progress bar goes, the
 * Facebook sheet is cleared and the list is shown. 12 is the only action used.
 */
public final class ExportsReloadAction implements Runnable {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ExportsReloadAction(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        activity.hideProgress();
        activity.resetFacebookSheet();
        activity.showExportsList();
    }
}
