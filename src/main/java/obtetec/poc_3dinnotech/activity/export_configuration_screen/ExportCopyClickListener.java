/*
 * Handles three kinds of clicks, chosen by actionId. Id 0 deletes every AMS custom RTMP export
 * after closing the info dialog. Id 1 copies the music credits text to the clipboard. Any other id
 * hides all sections and clears the AMS title and description inputs. All the state it touches
 * lives on ExportConfigurationActivity and its view model.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import config.AppContextHolder;
import app.settings.Export2;
import app.model2.ExportType;
import app.ui.dialogs.CallbackRunnable;
import app.layout.ViewUtils;
import obtetec.poc_3dinnotech.R;

public final class ExportCopyClickListener implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int actionId;

    public ExportCopyClickListener(ExportConfigurationActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            case 0:
                // infoDialog must be non-null when this id is used, or dismiss throws.
                activity.infoDialog.dismiss();

                ExportConfigurationViewModel viewModel = activity.viewModel;
                // One CallbackRunnable instance is passed to every delete issued by the loop.
                CallbackRunnable callback = new CallbackRunnable(activity, 8);
                androidx.lifecycle.LiveData exports = viewModel.exports;
                // Walks the list backwards and handles every AMS custom RTMP destination
                for (int index = ((List) exports.getValue()).size() - 1; index >= 0; index--) {
                    // Each step reads exports.getValue() again, so it uses whichever list the
                    // LiveData holds at that moment.
                    if (((Export2) ((List) exports.getValue()).get(index)).exportType == ExportType.CUSTOM_RTMP_AMS) {
                        ExportConfigurationViewModel.deleteExport(((Export2) ((List) exports.getValue()).get(index)).id, callback);
                    }
                }
                break;
            case 1:
                // Nothing is copied and no toast shows when the credits text is empty.
                if (!ViewUtils.isTextEmpty(activity.binding.creditsSection.creditsText)) {
                    ClipboardManager myClipboard = (ClipboardManager) AppContextHolder.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("copy", activity.binding.creditsSection.creditsText.getText().toString());
                    // If getSystemService returns null, nothing is copied, but the toast below
                    // still shows.
                    if (myClipboard != null) {
                        myClipboard.setPrimaryClip(myClip);
                    }
                    Toast.makeText(activity, activity.getString(R.string.music_credits_copied),
                            Toast.LENGTH_LONG).show();
                }
                break;
             default:
                 String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                 // Any id other than 0 and 1 closes all sections and empties the AMS inputs so the
                 // next edit starts blank.
                 activity.hideAllSections();
                 activity.binding.amsSection.titleInput.getText().clear();
                 activity.binding.amsSection.descriptionInput.getText().clear();
        }
    }
}
