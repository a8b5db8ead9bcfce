package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import popups.InfoDialog;

/**
 * Both modes behave the same. alertDialog must be non-null when this fires.
 */
public final class DismissHandler implements InfoDialog.OnDismissListener{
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
                activity.alertDialog.dismiss();
                activity.alertDialog = null;
                break;
            default:
                activity.alertDialog.dismiss();
                activity.alertDialog = null;
                break;
        }
    }
}
