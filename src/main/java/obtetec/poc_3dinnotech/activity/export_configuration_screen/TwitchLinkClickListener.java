package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import java.util.List;

import app.dispatch.TypedDispatcher;
import app.dispatch.ViewRunnable;
import app.model2.ExportType;
import app.settings.Export2;
import app.ui.TwitchAuthManager;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.TwitchWebActivity;
import ui.dialog.MessageDialog;

// First Section -- close the alert dialog and reset the SRT fields
// Second Section -- close the alert dialog
// Third Section -- launch TwitchWebActivity to link the Twitch account
// Fourth Section -- test the RTMP connection
// Fifth Section -- show the Twitch error alert dialog
// Default Section -- dismiss the info dialog and delete every SRT listener export
public final class TwitchLinkClickListener implements View.OnClickListener {
    /**
     * action picks the onClick branch: 0 to 4 as listed above; any other value runs the default
     * branch, which requires infoDialog to be set.
     */
    public final int action;
    public final ExportConfigurationActivity activity;
    public TwitchLinkClickListener(ExportConfigurationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // Dismiss first, then reset the SRT inputs, then clear the field so the next
                // warning is built anew.
                activity.alertDialog.dismiss();
                activity.resetSrtFields();
                activity.alertDialog = null;
                break;
            case 1:
                activity.alertDialog.dismiss();
                activity.alertDialog = null;
                break;
            case 2:
                activity.refreshAccounts();
                // The flag is set before launching, so it is already true when the Twitch web
                // result arrives.
                activity.pendingTwitchSelection = true;
                activity.twitchLauncher.b(new Intent(activity, TwitchWebActivity.class).putExtra("twitch_scopes", TwitchAuthManager.REQUIRED_SCOPES));
                break;
            case 3:
                // This branch allows a click after 100 ms but writes the same lastPollTime, so a
                // test at 0 ms still blocks the 1000 ms buttons until 1000 ms.
                if (SystemClock.elapsedRealtime() - activity.lastPollTime >= 100L) { // Click debounce
                    activity.lastPollTime = SystemClock.elapsedRealtime();
                    activity.testRtmpConnection();
                }
                break;
            case 4:
                // The Twitch error text is used only when no alertDialog exists; otherwise the
                // current dialog is shown again.
                if (activity.alertDialog == null) {
                    activity.alertDialog = new MessageDialog(activity.getResources().getString(R.string.genuine_twitch_error),
                            activity.getString(R.string.close_upper).toUpperCase(), activity.getString(R.string.send_via_email).toUpperCase(),
                            R.drawable.bg_green_rounded_border, new ActionClickListener(activity, 0), // Close dialog
                            new DialogActionClickListener(activity, 2), // Send Email
                            new TypedDispatcher(activity, 7));
                }
                activity.alertDialog.show(activity.getSupportFragmentManager(), "exportActivityInfoAlertDialog");
                break;
            default:
                activity.infoDialog.dismiss();
                ExportViewModel viewModel = activity.viewModel;
                ViewRunnable callback = new ViewRunnable(activity, 7);
                androidx.lifecycle.LiveData destinations = viewModel.exportDestinations;
                // Walk backwards so deletions do not shift the remaining entries
                for (int index = ((List) destinations.getValue()).size() - 1; index >= 0; index--) {
                    // Only SRT_LISTENER entries are deleted, each with the same callback; an empty
                    // list skips the loop and a null value throws.
                    if (((Export2) ((List) destinations.getValue()).get(index)).type == ExportType.SRT_LISTENER) {
                        ExportViewModel.deleteExport(((Export2) ((List) destinations.getValue()).get(index)).id, callback);
                    }
                }
                break;
        }
    }
}
