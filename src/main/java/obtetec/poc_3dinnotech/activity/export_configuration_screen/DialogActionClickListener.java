package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import app.config.AppContext;
import app.layout.ViewUtils;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.utils.Utils;
import ui.dialog.TextDialog;

// First Section -- dismiss the info dialog
// Second Section -- copy the SRT url on the text view to the clipboard
// Third Section -- dismiss the info dialog and open an email to support
// Fourth Section -- hide all sections
// Default Section -- show the info dialog when any Twitch input is set
public final class DialogActionClickListener implements View.OnClickListener {
    /**
     * action picks the onClick branch: 0 to 3 as listed above, any other value the default branch.
     */
    public final int action;
    public final ExportConfigurationActivity activity;
    public DialogActionClickListener(ExportConfigurationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                // Requires infoDialog to be set, otherwise this throws NullPointerException;
                // clearing it lets the default branch build a new dialog.
                activity.infoDialog.dismiss();
                activity.infoDialog = null;
                break;
            case 1:
                if (!ViewUtils.isTextEmpty(activity.binding.serverPortSheet.serverInput)) { // If the srt address is not empty, copy it to clipboard
                    ClipboardManager srtClipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData srtClipData = ClipData.newPlainText("copy", activity.binding.serverPortSheet.serverInput.getText().toString());
                    if (srtClipboard != null) srtClipboard.setPrimaryClip(srtClipData);
                    Toast.makeText(activity, activity.getString(R.string.srt_url_copied), Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                // The dialog closes before the email app opens, and the field is cleared so the next
                // warning is rebuilt.
                activity.infoDialog.dismiss();
                Utils.connectToEmail(activity);
                activity.infoDialog = null;
                break;
            case 3:
                activity.hideAllPanels();
                break;
            default:
                // Uses the same lastActionTime as the other debounced buttons, so a click on any of
                // them blocks this one for 1000 ms.
                if (SystemClock.elapsedRealtime() - activity.exportsAdapter.lastActionTime >= 1000L) { // Click debounce
                    activity.exportsAdapter.lastActionTime = SystemClock.elapsedRealtime();
                    // Counts as filled if the title has text, the ingest spinner is off position
                    // 0, or the checkbox is checked; with all three untouched the click is silent.
                    if (!(ViewUtils.isTextEmpty(activity.binding.twitchSheet.titleInput)) || !(activity.binding.twitchSheet.ingestSpinner.getSelectedItemPosition() == 0)
                            || activity.isPlatformChecked()) {
                        // The dialog's first row closes it; its second row runs the listener below.
                        if (activity.infoDialog == null) {
                            activity.infoDialog = new TextDialog(activity.getResources().getString(R.string.empty_input_error),
                                    activity.getString(R.string.send_via_email).toUpperCase(),
                                    R.drawable.bg_green_rounded_border,
                                    new ExportActionClickHandler(activity, 2)); // Send email
                        }
                        activity.infoDialog.show(activity.getSupportFragmentManager(), "exportActivityInfoAlertDialog");
                    }
                }
                break;
        }
    }
}
