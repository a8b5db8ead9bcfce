package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 1 copies the SRT AMS stream id, 2 closes the YouTube sheet, 3 clears and closes the Facebook
 * sheet, 4 closes the Instagram sheet and 5 is the button of the Twitch limit dialog.
 */
public final class FormActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public FormActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 1: {
                ExportForms.copyText(activity, activity.binding.srtAmsSheet.streamIdInput);
                break;
            }
            case 2: {
                activity.showExportsList();
                break;
            }
            case 3: {
                activity.resetFacebookSheet();
                activity.showExportsList();
                break;
            }
            case 4: {
                activity.showExportsList();
                break;
            }
            default: {
                ExportForms.closeInfoDialog(activity);
                break;
            }
        }
    }
}
