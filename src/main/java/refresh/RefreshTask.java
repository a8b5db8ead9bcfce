package refresh;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Posted to the main thread by ExportConfigurationActivity.postRefresh: reloads the exports, whose
 * observers then redraw the list and the status icons. 10 is the only action used.
 */
public final class RefreshTask implements Runnable {

    public final ExportConfigurationActivity activity;
    public final int action;

    public RefreshTask(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        activity.viewModel.loadExports(null);
    }
}
