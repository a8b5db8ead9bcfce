package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 3 creates the server-hosted RTMP export, 4 leaves the SRT AMS details sheet for the list, and 5
 * is the button of the dialog that confirms a new SRT listener: it closes the dialog and the
 * listener sheet.
 */
public final class CardActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public CardActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 3: {
                activity.createRtmpAmsExport();
                break;
            }
            case 4: {
                activity.showExportsList();
                break;
            }
            default: {
                ExportForms.closeInfoDialog(activity);
                // Cleared first, so closeListenerPanel takes its closing path instead of asking again.
                activity.viewModel.listenerPending = false;
                activity.closeListenerPanel();
                break;
            }
        }
    }
}
