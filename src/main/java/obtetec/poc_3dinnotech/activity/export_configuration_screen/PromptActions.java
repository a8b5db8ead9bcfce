package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 1 clears and closes the custom RTMP sheet, 2 clears and closes the SRT caller sheet and 3 is the
 * button of the dialog that confirms a new SRT AMS export.
 */
public final class PromptActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public PromptActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 1: {
                activity.resetUrlKeySheet();
                activity.showExportsList();
                break;
            }
            case 2: {
                activity.resetServerPortSheet();
                activity.showExportsList();
                break;
            }
            default: {
                ExportForms.closeInfoDialog(activity);
                activity.showExportsList();
                activity.getExports(false);
                break;
            }
        }
    }
}
