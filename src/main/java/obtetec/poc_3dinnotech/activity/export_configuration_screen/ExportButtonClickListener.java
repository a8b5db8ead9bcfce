/*
 * Routes clicks on the export screen's Twitch and stream key controls to one of six branches,
 * chosen by the action code fixed at construction. Every branch works on state held by the
 * activity: the shared alertDialog and infoDialog fields, the lastPollTime stamp, the binding
 * views and the Twitch ingest adapter. The dialog branches give their buttons further listeners,
 * so one click can lead to another, including action 0 of this class. The Twitch branch reads
 * stored preferences, builds an Export2 and hands it to the activity to save.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import app.config.AppContext;
import app.config.AppPreferences;
import app.config.SystemCompat;
import app.config.UiUtils;
import app.dispatch.ComboDispatcher;
import app.model2.ExportType;
import app.settings.Export2;
import app.ui.dialogs.ImageRunnable;
import app.layout.ViewUtils;
import app.ui.dialogs.ResultConsumer;
import listeners.MykeyLayoutOrExportConsumer;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;
import ui.dialog.MessageDialog;
import ui.dialog.TextDialog;
import androidx.core.content.ContextCompat;

// First Section -- log the user out of Twitch and reset the sections
// Second Section -- dismiss the alert dialog and send the export by email
// Third Section -- copy the stream key to the clipboard
// Fourth Section -- show the info dialog
// Fifth Section -- validate the title input, save the selected ingest server and create the Twitch channel export
// Default Section -- show the alert dialog when any input is filled
public final class ExportButtonClickListener implements View.OnClickListener {
    /**
     * Values 0 to 4 each pick a case, and any other value falls to the default branch.
     */
    public final int action;
    public final ExportConfigurationActivity activity;
    public ExportButtonClickListener(ExportConfigurationActivity activity, int action) {
            this.action = action;
            this.activity = activity;
        }
    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.logoutTwitch(new MykeyLayoutOrExportConsumer(activity, 1));
                activity.hideAllSections();
                activity.refreshTwitchIngests();
                activity.refreshAccounts();
                break;
            case 1:
                // Expects alertDialog to be set. Clearing the field afterwards lets the default
                // branch build a fresh dialog next time.
                activity.alertDialog.dismiss();
                activity.viewModel.sendByEmail(activity.getAmsExportId());
                activity.alertDialog = null;
                break;
            case 2:
                // An empty field copies nothing and shows no toast. A null clipboard service skips
                // only the copy, and the toast still shows.
                if (!ViewUtils.isTextEmpty(activity.binding.streamKeySection.streamKeyText)) {
                    ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("copy", activity.binding.streamKeySection.streamKeyText.getText().toString());
                    if (clipboard != null) clipboard.setPrimaryClip(clip);
                    Toast.makeText(activity, activity.getString(R.string.stream_key_copied), Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                // Cases 3 and 4 and the default share lastPollTime, so a click on any of them
                // blocks the others for 1000 ms. For example, with clicks at 5000 and 5800 ms,
                // only the first runs.
                if (SystemClock.elapsedRealtime() - activity.lastPollTime >= 1000L) { // Click debounce
                    activity.lastPollTime = SystemClock.elapsedRealtime();
                    TextDialog dialog = new TextDialog(activity.getString(R.string.no_countdown),
                            activity.getString(R.string.cool_thanks), new ExportButtonClickListener(activity, 0));
                    dialog.dismissCallback = new ResultConsumer(activity, 2);
                    activity.infoDialog = dialog;
                    dialog.show(activity.getSupportFragmentManager(), activity.getString(R.string.no_countdown));
                }
                break;
            case 4:
                if (SystemClock.elapsedRealtime() - activity.lastPollTime >= 1000L) { // Click debounce
                    activity.lastPollTime = SystemClock.elapsedRealtime();
                    // With an empty title nothing is saved. UrlFieldTextWatcher removes this error
                    // look as soon as the text changes.
                    if (ViewUtils.isTextEmpty(activity.binding.twitchSection.titleInput)) { // If text input is empty, add error border around text input
                        activity.binding.twitchSection.titleErrorText.setVisibility(View.VISIBLE);
                        activity.binding.twitchSection.titleInput.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_green_border_invalid_input));
                    } else {
                        activity.binding.twitchSection.titleErrorText.setVisibility(View.GONE);
                        // Saving the selected ingest server to shared preferences
                        int streamServerPosition = activity.binding.twitchSection.ingestServerSpinner.getSelectedItemPosition();
                        // Assumes the spinner position indexes twitchIngestAdapter.items one to
                        // one.
                        String ingest = activity.twitchIngestAdapter.items.get(streamServerPosition).getUrlTemplate();
                        SystemCompat.saveString(AppPreferences.getInstance().prefs, "twitch_ingest_server", ingest);
                        activity.showProgress();
                        String streamKey = AppPreferences.getInstance().prefs.getString("twitch_stream_key", "");
                        String userId = AppPreferences.getInstance().getTwitchUserId();
                        String userName = AppPreferences.getInstance().prefs.getString("twitch_channel_name", "");
                        String imgUrl = AppPreferences.getInstance().prefs.getString("twitch_video_url", "");
                        String[] details = {ingest.split(":")[0], ingest.split("/")[2], ingest.split("/")[3]};
                        Export2 ed = new Export2(0L, ExportType.TWITCH_CHANNEL, 0, details[0],
                                details[1], null, details[2], streamKey, null,
                                true, null, null, null, null,
                                null, null, null, null, null,
                                null, null, null, null, null,
                                null, userId, userName, imgUrl, activity.isCheckboxChecked(), null,
                                null, null, null, null);
                        activity.saveRtmpExportDirect(ed, false);
                        // The title is read before resetTwitchFields runs, so the reset cannot
                        // blank the name handed to the ImageRunnable.
                        String streamName = UiUtils.toText(activity.binding.twitchSection.titleInput.getText());
                        App.self().tpx.submit(new ImageRunnable(3, activity, streamName));
                        activity.resetTwitchFields();
                    }
                }
                break;
            default:
                if (SystemClock.elapsedRealtime() - activity.lastPollTime >= 1000L) { // Click debounce
                    activity.lastPollTime = SystemClock.elapsedRealtime();
                    // One filled input is enough. With both empty, the click only advances
                    // lastPollTime.
                    if (!activity.getServerInput().isEmpty() || !activity.getStreamKeyInput().isEmpty()) {
                        // The dialog is built once and reused while alertDialog stays set. Its
                        // close button runs TwitchLinkClickListener action 1, which dismisses the
                        // dialog and clears the field.
                        if (activity.alertDialog == null) {
                            activity.alertDialog = new MessageDialog(activity.getResources().getString(R.string.empty_input_error),
                                    activity.getString(R.string.close_upper).toUpperCase(), activity.getString(R.string.send_via_email).toUpperCase(),
                                    R.drawable.bg_green_rounded_border, new TwitchLinkClickListener(activity, 1), // Close dialog
                                    new ExportStreamKeyClickListener(activity, 0), // Send email
                                    new ComboDispatcher(activity, 11));
                        }
                        activity.alertDialog.show(activity.getSupportFragmentManager(), "exportActivityInfoAlertDialog");
                    }
                }
                break;
        }
    }
}
