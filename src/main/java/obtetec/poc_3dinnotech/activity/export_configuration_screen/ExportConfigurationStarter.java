/*
 * Runnable whose action code picks one step: 0 submits an ExportActionRunnable with code 0 to
 * App.self().tpx, and every other code calls hideProgress on the activity from whatever thread
 * runs this.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import obtetec.poc_3dinnotech.app.App;

public final class ExportConfigurationStarter implements Runnable {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ExportConfigurationStarter(ExportConfigurationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                App.self().tpx.submit(new ExportActionRunnable(activity, 0));
                break;
            }
            default: {
                activity.hideProgress();
                break;
            }
        }
    }
}
