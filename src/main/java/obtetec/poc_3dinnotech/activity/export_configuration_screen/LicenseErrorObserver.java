/*
 * Reacts to each export result the view model reports. For a failed result, the error message is
 * matched against three known phrases in turn, and the first match picks the dialog text and the
 * listener for its button. The dialog goes into the activity's infoDialog and is shown. Whatever
 * the result, the view model's export result and error are cleared afterwards.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import app.ui.dialogs.DeleteClickListener;
import obtetec.poc_3dinnotech.R;
import ui.dialog.TextDialog;

// Shows an info dialog for a failed export reported by the view model, then clears the reported result
public final class LicenseErrorObserver implements androidx.lifecycle.Observer<ExportTuple> {
    public final ExportConfigurationActivity activity;
    public LicenseErrorObserver(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override
    public void onChanged(ExportTuple pair) {
        if (pair != null) {
            if (!pair.second) {
                String target = pair.fourth;
                String port = pair.sixth;
                String errorMsg = pair.seventh;
                // Both sides are lowercased, so the match ignores case. An error message must be
                // present whenever second is false.
                if (errorMsg.toString().toLowerCase().contains("Your license is not supporting".toLowerCase())) {
                    // Target and port fill the limit message, and the button's DeleteClickListener
                    // receives the whole tuple.
                    activity.infoDialog = new TextDialog(activity.getString(R.string.stream_destination_limit_exceeded, target, port),
                            activity.getString(R.string.okay_upper), R.drawable.bg_green_rounded_border,
                            new DeleteClickListener(1, activity, pair));
                } else if (errorMsg.toString().toLowerCase().contains("exports have been reached.".toLowerCase())) {
                    activity.infoDialog = new TextDialog(activity.getString(R.string.export_limit_exceeded, target),
                            activity.getString(R.string.ok_lowercase), R.drawable.bg_green_rounded_border,
                            new ExportFormClickListener(activity, 0));
                } else if (errorMsg.toString().toLowerCase().contains("Unable to use RTMP and SRT simultaneously".toLowerCase())) {
                    activity.infoDialog = new TextDialog(activity.getString(R.string.rtmp_srt_cannot_be_used_simultaneously, pair.fifth),
                            activity.getString(R.string.ok_lowercase), R.drawable.bg_green_rounded_border,
                            new ExportActivityClickListener(activity, 0));
                }
                if (activity.infoDialog != null) {
                    activity.infoDialog.show(activity.getSupportFragmentManager(), "info_dialog");
                }
            }
            // Runs for successes too, so the view model holds no result or error once a value is
            // handled.
            activity.viewModel.setExportResult(null);
            activity.viewModel.exportError.postValue(null);
        }
    }
}
