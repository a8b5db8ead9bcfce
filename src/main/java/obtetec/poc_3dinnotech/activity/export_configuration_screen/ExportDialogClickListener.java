/*
 * Routes clicks from dialogs and panels on the export screen by actionId. The actions are: closing
 * the info dialog and refreshing exports and SRT caller status, resetting the Facebook sheet,
 * throttled SRT status updates, posting a refresh, opening the token form sheet, or saving the AMS
 * title and description for the current AMS export id. Each action works through methods and
 * fields of ExportConfigurationActivity.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.os.SystemClock;
import android.view.View;

public final class ExportDialogClickListener implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int actionId;

    public ExportDialogClickListener(ExportConfigurationActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            case 0:
                // Unlike id 1, this branch leaves infoDialog set after dismissing it, then reloads
                // exports without a callback and hides every panel.
                activity.infoDialog.dismiss();

                activity.viewModel.loadExports(null);
                activity.updateSrtCallerStatus();
                activity.hideAllPanels();
                break;
            case 1:
                activity.infoDialog.dismiss();
                activity.resetFacebookSheet();
                // Clearing the reference matters because the error callbacks build their generic
                // fallback dialog only when infoDialog is null.
                activity.infoDialog = null;
                break;
            case 2:
                String[] scopes1 = ExportConfigurationActivity.YOUTUBE_SCOPES;
                // This throttle is 100 ms, not the 1000 ms used elsewhere. It still updates the
                // shared lastActionTime, so it also delays the other throttled handlers.
                if (SystemClock.elapsedRealtime() - activity.exportsAdapter.lastActionTime >= 100) {
                    activity.exportsAdapter.lastActionTime = SystemClock.elapsedRealtime();
                    activity.updateSrtCallerStatus();
                }
                break;
            case 3:
                String[] scopes2 = ExportConfigurationActivity.YOUTUBE_SCOPES;
                activity.postRefresh();
                break;
            case 4:
                activity.showPanel(activity.binding.tokenFormSheet.root);
                break;
             default:
                 // The AMS export id is converted to a string. The title and description are read
                 // from the AMS sheet inputs at the time of the click.
                 activity.viewModel.updateAmsTitle(String.valueOf(activity.getAmsExportId()), activity.binding.rtmpAmsSheet.titleInput.getText().toString(),
                         activity.binding.rtmpAmsSheet.descriptionInput.getText().toString());
        }
    }
}
