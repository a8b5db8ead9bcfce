package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 2 is the "other platform" card, which takes an RTMP URL and key, 3 closes the screen, 4 clears
 * and closes the Telegram sheet and 5 closes the SRT listener sheet.
 */
public final class ToolbarActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ToolbarActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 2: {
                activity.resetUrlKeySheet();
                activity.showPanel(activity.binding.urlKeySheet.getRoot());
                break;
            }
            case 3: {
                activity.onBackPressed();
                break;
            }
            case 4: {
                activity.resetTokenFormSheet();
                activity.showExportsList();
                break;
            }
            default: {
                activity.closeListenerPanel();
                break;
            }
        }
    }
}
