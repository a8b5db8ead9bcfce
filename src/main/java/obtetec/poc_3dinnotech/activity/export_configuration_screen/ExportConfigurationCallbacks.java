/*
 * Activity callbacks for the save prompt. onDone toasts when the view model holds no exports, and
 * otherwise asks whether to save the current export name. onDismiss closes and forgets that
 * prompt.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.widget.Toast;

import app.config.AppContext;
import ui.dialog.MessageDialog;
import popup.PopupDialog;
import obtetec.poc_3dinnotech.R;

public final class ExportConfigurationCallbacks implements PopupDialog.OnDismissListener, ExportConfigurationViewModel.OnDoneListener {
    public final ExportConfigurationActivity activity;

    public ExportConfigurationCallbacks(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        // This checks the current value of the view model's export list.
        if (activity.viewModel.exports.getValue().isEmpty()) {
            Toast.makeText(AppContext.getContext(), R.string.no_exports, Toast.LENGTH_LONG).show();
        } else {
            // A dialog that already exists is shown again as is, so its title keeps the export
            // name it was built with.
            if (activity.alertDialog == null) {
                // The title is the save string, a space, the trimmed export name and "?". For
                // example, the name " Stream 1 " gives "<save> Stream 1?".
                activity.alertDialog = new MessageDialog(activity.getResources().getString(R.string.save) + " " + activity.sessionManager.getExportName().trim() + "?", activity.getString(R.string.no).toUpperCase(), activity.getString(R.string.yes).toUpperCase(), R.drawable.ic_save, new ExportClickListener(activity, 0), new ExportActionClickListener(activity, 1), new AuthResultHandler(activity));
            }
            activity.alertDialog.show(activity.getSupportFragmentManager(), "exportActivityInfoAlertDialog");
        }
    }

    @Override
    public void onDismiss() {
        activity.alertDialog.dismiss();
        // Clearing the reference makes the next onDone build a fresh dialog with the current name.
        activity.alertDialog = null;
    }
}
