/*
 * Routes a click to one of three actions on the export configuration activity, picked by the
 * action code set at construction: 0 dismisses the open alert dialog and clears the field, 1 sends
 * the AMS stream inputs to the view model, and any other code hides all sections and resets the
 * Twitch fields.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final ExportConfigurationActivity activity;

    public ActionClickListener(ExportConfigurationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.alertDialog.dismiss();
                activity.alertDialog = null;
                return;
            case 1:
                // Title and description are read from the AMS inputs at click time, and the export
                // id is passed to the view model as a string.
                activity.viewModel.updateAmsTitle(String.valueOf(activity.getAmsExportId()), activity.binding.amsStreamLayout.titleInput.getText().toString(), activity.binding.amsStreamLayout.descriptionInput.getText().toString());
                return;
            default:
                activity.hideAllSections();
                activity.resetTwitchFields();
        }
    }
}
