package reloads;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Runs once the exports are reloaded after the YouTube export was added: the progress bar goes, the
 * Youtube sheet is cleared and the list is shown. 11 is the only action used.
 */
public final class ExportsRefreshAction implements Runnable {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ExportsRefreshAction(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        activity.hideProgress();
        activity.resetYoutubeSheet();
        activity.showExportsList();
    }
}
