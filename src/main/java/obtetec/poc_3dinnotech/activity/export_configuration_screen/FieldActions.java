package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 0 copies the SRT AMS port, 2 closes the custom RTMP sheet, 3 clears and closes the Instagram
 * sheet and 4 closes the SRT caller sheet.
 */
public final class FieldActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public FieldActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 0: {
                ExportForms.copyText(activity, activity.binding.srtAmsSheet.portInput);
                break;
            }
            case 2: {
                activity.showExportsList();
                break;
            }
            case 3: {
                activity.resetKeyFormSheet();
                activity.showExportsList();
                break;
            }
            default: {
                activity.showExportsList();
                break;
            }
        }
    }
}
