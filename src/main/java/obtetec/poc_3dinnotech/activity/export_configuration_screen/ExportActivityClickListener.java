package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.os.SystemClock;
import android.view.View;

import android.text.TextUtils;
import ui.dialog.TextDialog;

/**
 * Handles clicks on the export configuration screen; action selects the behaviour: 0 closes the
 * info dialog, 1 dismisses the info dialog, 2 and 3 open a confirmation in the info dialog, any other
 * value closes it.
 */
public final class ExportActivityClickListener implements View.OnClickListener {
    public final int action;
    public final ExportConfigurationActivity activity;

    public ExportActivityClickListener(ExportConfigurationActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0 -> {
                activity.infoDialog.dismiss();
                // Runs before infoDialog is cleared; the screen goes back to the exports list.
                activity.showExportsList();
                activity.infoDialog = null;
            }
            case 1 -> activity.infoDialog.dismiss();
            case 2 -> {
                // Ignore repeated clicks within one second
                if (SystemClock.elapsedRealtime() - activity.exportsAdapter.lastActionTime >= 1000L) {
                    activity.exportsAdapter.lastActionTime = SystemClock.elapsedRealtime();
                    if (!activity.getFacebookPages().isEmpty() || !activity.getFacebookGroups().isEmpty()) {
                        // An existing dialog is reused as is and keeps the listener it was built
                        // with. Its first row cancels; the second row resets the Facebook sheet.
                        if (activity.infoDialog == null) {
                            activity.infoDialog = new TextDialog(activity.getResources().getString(2131952591), activity.getString(2131952881).toUpperCase(), 2131231785, new ExportDialogClickListener(activity, 1));
                        }
                        activity.infoDialog.show(activity.getSupportFragmentManager(), "exportActivityInfoAlertDialog");
                    }
                }
            }
            case 3 -> {
                // Opens the dialog if a server or port is typed in the server sheet, or a stream
                // key or server URL in the URL and key sheet.
                if (!activity.getServerText().isEmpty() || !activity.getPortText().isEmpty() || !TextUtils.isEmpty(activity.binding.urlKeySheet.keyInput.getText()) || !TextUtils.isEmpty(activity.getUrlKeySheetUrl())) {
                    if (activity.infoDialog == null) {
                        activity.infoDialog = new TextDialog(activity.getResources().getString(2131952591), activity.getString(2131952881).toUpperCase(), 2131231785, v -> {
                            // The second row clears both connection sheets.
                            activity.infoDialog.dismiss();
                            activity.resetServerPortSheet();
                            activity.resetUrlKeySheet();
                            activity.infoDialog = null;
                        });
                    }
                    activity.infoDialog.show(activity.getSupportFragmentManager(), "exportActivityInfoAlertDialog");
                }
            }
            default -> {
                activity.infoDialog.dismiss();
                activity.showExportsList();
                activity.infoDialog = null;
            }
        }
    }
}
