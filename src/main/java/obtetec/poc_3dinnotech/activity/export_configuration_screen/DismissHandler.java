/*
 * Dismiss listener for a message dialog that closes the activity's info dialog and clears the
 * activity's reference to it.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import app.dialog.MessageDialog;

/**
 * Both modes behave the same. infoDialog must be non-null when this fires.
 */
public final class DismissHandler implements MessageDialog.OnDismissListener{
    public final ExportConfigurationActivity activity;
    public final int mode;

    public DismissHandler(ExportConfigurationActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }
    @Override
    public void onDismiss() {
        switch (mode) {
            case 0:
                activity.infoDialog.dismiss();
                // Nulling the field matters because callers such as confirmYouTubeReset build a
                // new dialog only when infoDialog is null.
                activity.infoDialog = null;
                break;
            default:
                activity.infoDialog.dismiss();
                activity.infoDialog = null;
                break;
        }
    }
}
