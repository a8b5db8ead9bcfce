package support;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Runs once the exports are reloaded after the Instagram export was added: the Instagram sheet is
 * cleared and the list is shown. 12 is the only action used.
 */
public final class ExportResultAction implements Runnable {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ExportResultAction(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        activity.resetKeyFormSheet();
        activity.showExportsList();
    }
}
