/*
 * Handles clicks that involve the activity's alertDialog. Action 0 closes and forgets the dialog.
 * Any other action, guarded by activity.lastClickTime, shows a MessageDialog when an account ID is
 * set or accounts are selected.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.os.SystemClock;
import android.view.View;

import app.ui.dialogs.CommonCallbacks;
import common.TextUtil;
import ui.dialog.MessageDialog;

public final class ExportAlertClickListener implements View.OnClickListener {

    public final int action;
    public final ExportConfigurationActivity activity;

    public ExportAlertClickListener(ExportConfigurationActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0 -> {
                // This dismisses without a null check, so action 0 needs a dialog to be showing.
                activity.alertDialog.dismiss();
                // Clearing the reference lets the next click build a new dialog.
                activity.alertDialog = null;
            }
            default -> {
                // Ignore repeated clicks within one second
                if (SystemClock.elapsedRealtime() - activity.lastClickTime >= 1000L) {
                    activity.lastClickTime = SystemClock.elapsedRealtime();
                    // Nothing is shown when the account ID is null or empty and no accounts are
                    // selected.
                    if (!TextUtil.isNullOrEmpty(activity.form.accountForm.accountId) || !activity.getSelectedAccounts().isEmpty()) {
                        // A dialog that already exists is reused with the listeners it was built
                        // with.
                        if (activity.alertDialog == null) {
                            // The dialog gets three listeners: cancel, action code 0 and the
                            // common callbacks with code 8.
                            activity.alertDialog = new MessageDialog(activity.getResources().getString(2131952591), activity.getString(2131952386).toUpperCase(), activity.getString(2131952881).toUpperCase(), 2131231785, new AccountCancelListener(activity, 0), new ExportActionClickListener(activity, 0), new CommonCallbacks(activity, 8));
                        }
                        activity.alertDialog.show(activity.getSupportFragmentManager(), "exportActivityInfoAlertDialog");
                    }
                }
            }
        }
    }
}
