/*
 * Handles three actions by actionId. Id 0 clears the SRT form and sets the view model's srtPending
 * to false. Id 1 asks the user to confirm a YouTube logout, with a 1000 ms throttle. Any other id
 * hides all sections and resets the Telegram fields. The logout confirmation itself is handled by
 * ExportActionClickHandler with id 1.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.os.SystemClock;
import android.view.View;

import config.AppContextHolder;
import ui.dialog.TextDialog;
import obtetec.poc_3dinnotech.R;

public final class ExportResetClickListener implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int actionId;

    public ExportResetClickListener(ExportConfigurationActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            case 0:
                activity.binding.srtSection.keyInput.getText().clear();
                activity.binding.srtSection.titleInput.getText().clear();
                activity.binding.srtSection.urlInput.getText().clear();

                activity.viewModel.srtPending = false;

                // Puts the section back to its initial icon and reset label before it is shown
                // again.
                activity.binding.srtSection.exportIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_facebook_profile_export_button));
                activity.binding.srtSection.actionText.setText(activity.getString(R.string.button_reset));

                activity.showLayoutOrError(activity.binding.srtSection.root);
                break;
            case 1:
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                // Uses the lastPollTime shared with the other activity-level throttles, so a tap
                // within 1000 ms of any of them is ignored.
                if (SystemClock.elapsedRealtime() - activity.lastPollTime >= 1000) {
                    activity.lastPollTime = SystemClock.elapsedRealtime();
                    String message = AppContextHolder.getContext().getResources().getString(R.string.yt_logout_user_message);
                    String confirmText = AppContextHolder.getContext().getResources().getString(R.string.ok_button_confirmation);
                    // The texts come from the application context's resources. The new dialog
                    // replaces whatever infoDialog was stored before.
                    activity.infoDialog = new TextDialog(message, confirmText, new ExportActionClickHandler(activity, 1));
                    activity.infoDialog.show(activity.getSupportFragmentManager(), "yt_logout");
                }
                break;
             default:
                 String[] scopes2 = ExportConfigurationActivity.YOUTUBE_SCOPES;
                 activity.hideAllSections();
                 activity.resetTelegramFields();
        }
    }
}
