/*
 * One click handler for several export-screen buttons, chosen by action. 0 dismisses and clears
 * the alert dialog, 1 opens the AMS export chooser, 2 asks the view model for channels with a
 * callback that toasts on an empty list, and 3 warns before leaving when Facebook fields hold
 * input. Any other value copies the widget link to the clipboard. Actions 1 and 3 share the
 * activity's lastPollTime, so a click on either blocks both for one second.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import amsexport.AmsExportSelectionHandler;
import config.AppContextHolder;
import ui.dialog.MessageDialog;
import app.dialog2.PromptDialogFragment;
import obtetec.poc_3dinnotech.R;
import app.layout.ViewUtils;

public final class ExportClickListener implements View.OnClickListener {

    public final int action;

    public final ExportConfigurationActivity activity;

    public ExportClickListener(ExportConfigurationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ExportConfigurationActivity target = this.activity;
                // Assumes an alert dialog exists. Clearing the field lets action 3 build a new one
                // next time.
                target.alertDialog.dismiss();
                target.alertDialog = null;
                return;
            }
            case 1: {
                ExportConfigurationActivity target = this.activity;
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                // Debounce: with lastPollTime at 5000 ms, a click at 5600 ms is ignored (600 <
                // 1000), while one at 6100 ms passes (1100) and resets the time.
                if (SystemClock.elapsedRealtime() - target.lastPollTime >= 1000L) {
                    target.lastPollTime = SystemClock.elapsedRealtime();
                    AmsExportSelectionHandler handler = new AmsExportSelectionHandler(target);
                    PromptDialogFragment dialog = new PromptDialogFragment(0);
                    // The selection handler is attached to the prompt before the prompt is shown.
                    dialog.viewModel = handler;
                    dialog.show(target.getSupportFragmentManager(), "Choose Ams Export");
                    return;
                } else {
                    return;
                }
            }
            case 2: {
                ExportConfigurationActivity target = this.activity;
                ChannelList model = target.viewModel;
                EmptyListToastCallback callback = new EmptyListToastCallback(target);
                model.requestChannels(callback);
                return;
            }
            case 3: {
                ExportConfigurationActivity target = this.activity;
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                if (SystemClock.elapsedRealtime() - target.lastPollTime >= 1000L) {
                    target.lastPollTime = SystemClock.elapsedRealtime();
                    // Any one filled item triggers the warning: a stored Facebook title, text in
                    // the title input, a privacy or page spinner moved off position 0, or the
                    // checked checkbox. With nothing filled the click does nothing, although the
                    // debounce time has already been reset.
                    if (!target.getFacebookTitle().isEmpty() || !ViewUtils.isTextEmpty(target.binding.facebookLayout.titleInput) || target.binding.facebookLayout.privacySpinner.getSelectedItemPosition() != 0 || target.binding.facebookLayout.pageSpinner.getSelectedItemPosition() != 0 || target.isCheckboxChecked()) {
                        // The dialog is built once and reused until something sets alertDialog
                        // back to null.
                        if (target.alertDialog == null) {
                            String title = target.getResources().getString(R.string.warning);
                            String keepLabel = target.getString(R.string.keep_creating).toUpperCase();
                            String cancelLabel = target.getString(2131952881).toUpperCase();
                            MessageDialog dialog = new MessageDialog(title, keepLabel, cancelLabel, 2131231785, new ExportAlertClickListener(target, 0), new ExportDialogClickListener(target, 1), new ExportConfigurationCallbacks(target));
                            target.alertDialog = dialog;
                        }

                        target.alertDialog.show(target.getSupportFragmentManager(), "exportActivityInfoAlertDialog");
                        return;
                    }

                    return;
                } else {
                    return;
                }
            }
            default: {
                ExportConfigurationActivity target = this.activity;
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                // An empty link text makes the click do nothing.
                if (!ViewUtils.isTextEmpty(target.binding.widgetLayout.linkText)) {
                    ClipboardManager clipboard = (ClipboardManager) AppContextHolder.getContext().getSystemService("clipboard");
                    String text = target.binding.widgetLayout.linkText.getText().toString();
                    ClipData clip = ClipData.newPlainText("copy", text);
                    // The toast below is shown even when the clipboard service is unavailable and
                    // nothing was copied.
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                    }

                    Toast.makeText(target, target.getString(R.string.widget_copied_alert), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            }
        }

    }
}
