/*
 * Dispatches clicks by actionId across several sheets. The actions are: closing the info dialog,
 * with or without resetting the key form; creating or updating a YouTube broadcast behind a 1000
 * ms throttle; clicking the URL and key sheet's add button; opening that sheet; or copying the SRT
 * key to the clipboard. All state it reads and changes lives on the activity and its exports
 * adapter.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import config.AppContextHolder;
import app.ui.views.ViewFinder;
import app.layout.ViewUtils;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.BroadcastCreator;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.BroadcastUpdater;

public final class ExportStreamKeyClickListener implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int actionId;

    public ExportStreamKeyClickListener(ExportConfigurationActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            case 0:
                // Ids 0 and 1 both need infoDialog to be non-null and clear it after dismissing.
                // Only id 0 also resets the key form.
                activity.infoDialog.dismiss();
                activity.resetKeyFormSheet();
                activity.infoDialog = null;
                break;
            case 1:
                activity.infoDialog.dismiss();
                activity.infoDialog = null;
                break;
            case 2:
                String[] scopes1 = ExportConfigurationActivity.YOUTUBE_SCOPES;
                // Uses the same 1000 ms throttle on the exports adapter's lastActionTime as the other handlers.
                if (SystemClock.elapsedRealtime() - activity.exportsAdapter.lastActionTime >= 1000) {
                    activity.exportsAdapter.lastActionTime = SystemClock.elapsedRealtime();
                    // An empty YouTube description blocks the request and gives the description
                    // input an error border instead.
                    if (!activity.getYoutubeDescription().isEmpty()) {
                        // Spinner position 0 creates a new broadcast. Position n uses
                        // broadcasts entry n - 1, so position 2 picks the second broadcast.
                        if (activity.binding.youtubeSheet.broadcastSpinner.getSelectedItemPosition() == 0) {
                            // Creating and updating both receive the app-wide context and this
                            // activity.
                            BroadcastCreator.startYoutubeBroadcast(AppContextHolder.getContext(), activity);
                        } else {
                            BroadcastUpdater.updateBroadcast(AppContextHolder.getContext(), activity, activity.getBroadcasts().get(activity.binding.youtubeSheet.broadcastSpinner.getSelectedItemPosition() - 1).getId());
                        }
                        // The progress indicator is shown right after the create or update call is
                        // started.
                        activity.showProgress();
                    } else {
                        activity.binding.youtubeSheet.descriptionInput.setBackground(ViewFinder.getDrawable(activity, R.drawable.shape_text_border_error));
                    }
                }
                break;
            case 3:
                String[] scopes2 = ExportConfigurationActivity.YOUTUBE_SCOPES;
                // Simulates a tap so that the add button's own click handling runs.
                activity.binding.urlKeySheet.addButton.performClick();
                break;
            case 4:
                activity.showPanel(activity.binding.urlKeySheet.root);
                break;
             default:
                 String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                 // The key is copied only when the input has text. The toast still shows if the
                 // clipboard service is unavailable.
                 if (!ViewUtils.isTextEmpty(activity.binding.serverPortSheet.keyInput)) {
                     ClipboardManager myClipboard = (ClipboardManager) AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                     ClipData myClip = ClipData.newPlainText("copy", activity.binding.serverPortSheet.keyInput.getText().toString());
                     if (myClipboard != null) {
                         myClipboard.setPrimaryClip(myClip);
                     }
                     Toast.makeText(activity, activity.getString(R.string.srt_key_copies), Toast.LENGTH_LONG).show();
                 }
        }
    }
}
