package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 0 is the SRT caller card, 1 the YouTube card and 2 closes the Telegram sheet.
 */
public final class MenuActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public MenuActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.resetServerPortSheet();
                activity.showPanel(activity.binding.serverPortSheet.getRoot());
                break;
            }
            case 1: {
                activity.resetYoutubeSheet();
                activity.showPanel(activity.binding.youtubeSheet.getRoot());
                break;
            }
            default: {
                activity.showExportsList();
                break;
            }
        }
    }
}
