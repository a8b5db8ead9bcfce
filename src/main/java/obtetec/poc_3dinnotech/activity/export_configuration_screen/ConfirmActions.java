package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 0 is the button of the dialog that confirms a new RTMP AMS export, 1 copies the RTMP AMS URL and
 * 2 leaves the RTMP AMS details sheet for the list.
 */
public final class ConfirmActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ConfirmActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 0: {
                ExportForms.closeInfoDialog(activity);
                activity.showExportsList();
                activity.getExports(false);
                break;
            }
            case 1: {
                ExportForms.copyText(activity, activity.binding.rtmpAmsSheet.urlInput);
                break;
            }
            default: {
                activity.showExportsList();
                break;
            }
        }
    }
}
