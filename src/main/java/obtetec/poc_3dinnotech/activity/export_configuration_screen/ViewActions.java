package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 1 saves the title and description of the SRT AMS export and 2 closes the Twitch sheet.
 */
public final class ViewActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ViewActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 1: {
                String description = activity.binding.srtAmsDetailsSheet.descriptionInput.getText().toString();
                activity.viewModel.updateAmsTitle(String.valueOf(activity.getAmsExportId()),
                        activity.binding.srtAmsDetailsSheet.titleInput.getText().toString(),
                        description.isEmpty() ? null : description);
                ExportForms.setAddEnabled(activity, activity.binding.srtAmsDetailsSheet.addButton, false);
                break;
            }
            default: {
                activity.showExportsList();
                break;
            }
        }
    }
}
