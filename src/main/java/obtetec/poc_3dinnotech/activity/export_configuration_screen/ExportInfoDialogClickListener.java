/*
 * Handles clicks chosen by actionId. The actions are: closing the alert dialog, showing the Twitch
 * section, starting a Twitch export, or, for any other id, building and showing a MessageDialog
 * about export destinations. The dialog's cancel button points back to this class with id 0, which
 * dismisses and clears alertDialog, so the next default click builds a new one.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import app.media.DispatchCallback;
import ui.dialog.MessageDialog;
import obtetec.poc_3dinnotech.R;

public final class ExportInfoDialogClickListener implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int actionId;

    public ExportInfoDialogClickListener(ExportConfigurationActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            case 0:
                activity.alertDialog.dismiss();
                activity.alertDialog = null;
                break;
            case 1:
                activity.showLayoutOrError(activity.binding.twitchSection.root);
                break;
            case 2:
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                activity.onTwitchExportClicked();
                break;
             default:
                 // A dialog is built only when alertDialog is null; one that is already stored is
                 // shown again as it is.
                 if (activity.alertDialog == null) {
                     // Cancel is wired to this listener with id 0, OK to ExportButtonClickListener
                     // with id 1, and a further callback is passed as DispatchCallback with id 9.
                     activity.alertDialog = new MessageDialog(activity.getResources().getString(R.string.export_to_destination_hint),
                             activity.getString(R.string.cancel).toUpperCase(),
                             activity.getString(R.string.okay_button).toUpperCase(),
                             R.drawable.ic_button_radio_btn_selector, new ExportInfoDialogClickListener(activity, 0),
                             new ExportButtonClickListener(activity, 1),
                             new DispatchCallback(activity, 9)
                     );
                 }
                 activity.alertDialog.show(activity.getSupportFragmentManager(), "exportActivityInfoAlertDialog");
        }
    }
}
