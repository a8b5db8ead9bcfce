package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.os.SystemClock;
import android.view.View;

import common.TextUtil;
import ui.dialog.MessageDialog;
import app.dispatch.ActionDispatcher;

/**
 * Handles clicks on the export configuration screen; action selects the behaviour: 0 closes the
 * help dialog, 1 shows login status, 2 and 3 open a confirmation alert, any other value closes the
 * alert.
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
                activity.helpDialog.dismiss();
                // Runs before helpDialog is cleared, so the dismissal callback can still read it.
                activity.onHelpDialogDismissed();
                activity.helpDialog = null;
            }
            case 1 -> activity.showLoginStatus();
            case 2 -> {
                // Ignore repeated clicks within one second
                if (SystemClock.elapsedRealtime() - activity.lastClickTime >= 1000L) {
                    activity.lastClickTime = SystemClock.elapsedRealtime();
                    if (!activity.getSelectedChannels().isEmpty() || !activity.getSelectedGroups().isEmpty()) {
                        // An existing alert is reused as is and keeps the listeners it was built
                        // with.
                        if (activity.alertDialog == null) {
                            activity.alertDialog = new MessageDialog(activity.getResources().getString(2131952591), activity.getString(2131952386).toUpperCase(), activity.getString(2131952881).toUpperCase(), 2131231785, new TargetCancelListener(activity, 0), new TargetConfirmListener(activity, 0), new TargetDismissListener(activity, 0));
                        }
                        activity.alertDialog.show(activity.getSupportFragmentManager(), "exportActivityInfoAlertDialog");
                    }
                }
            }
            case 3 -> {
                // Opens the alert if any stream or server is selected, or a stream key or server
                // URL has been typed.
                if (!activity.getSelectedStreams().isEmpty() || !activity.getSelectedServers().isEmpty() || !TextUtil.isNullOrEmpty(activity.form.connectionForm.streamKey) || !TextUtil.isNullOrEmpty(activity.form.connectionForm.serverUrl)) {
                    if (activity.alertDialog == null) {
                        activity.alertDialog = new MessageDialog(activity.getResources().getString(2131952591), activity.getString(2131952386).toUpperCase(), activity.getString(2131952881).toUpperCase(), 2131231785, new ConnectionCancelListener(activity, 0), new ConnectionConfirmListener(activity, 0), new ActionDispatcher(activity, 10));
                    }
                    activity.alertDialog.show(activity.getSupportFragmentManager(), "exportActivityInfoAlertDialog");
                }
            }
            default -> {
                activity.alertDialog.dismiss();
                activity.onAlertDismissed();
                activity.alertDialog = null;
            }
        }
    }
}
