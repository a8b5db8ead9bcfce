package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 0 is the button of the notice shown when an RTMP AMS export was created in place of the SRT one,
 * 2 creates the server-hosted SRT export, 4 opens the Instagram sheet and 5 saves the title and
 * description of the RTMP AMS export.
 */
public final class DialogActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public DialogActions(ExportConfigurationActivity activity, int action) {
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
            case 2: {
                activity.createSrtAmsExport();
                break;
            }
            case 4: {
                activity.resetKeyFormSheet();
                activity.showPanel(activity.binding.keyFormSheet.getRoot());
                break;
            }
            default: {
                activity.viewModel.updateAmsTitle(String.valueOf(activity.getAmsExportId()),
                        activity.binding.rtmpAmsDetailsSheet.titleInput.getText().toString(),
                        activity.binding.rtmpAmsDetailsSheet.descriptionInput.getText().toString());
                ExportForms.setAddEnabled(activity, activity.binding.rtmpAmsDetailsSheet.addButton, false);
                break;
            }
        }
    }
}
