package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.dialog.MessageDialog;
import config.AppContextHolder;
import app.config.AppPreferences;
import app.config.SystemCompat;
import helpers.DialogActionHandler;
import app.layout.ViewUtils;
import obtetec.poc_3dinnotech.R;

/**
 * Shared listener keyed by action: 0 resets Telegram, 1 logs out of YouTube, 2 resets the server,
 * 3 asks before a YouTube reset, 4 shows the offline layout, 5 opens Facebook, and any other value
 * copies the Facebook link.
 */
public final class ExportActionClickHandler implements View.OnClickListener {
    public final ExportConfigurationActivity activity;
    public final int action;

    public ExportActionClickHandler(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
        public void onClick(View v) {
        switch (action) {    case 0:
        dismissAndResetTelegram();
            break;
        case 1:
        logOutYouTube();
            break;
        case 2:
        dismissAndResetServer();
            break;
        case 3:
        confirmYouTubeReset(v);
            break;
        case 4:
        showOfflineLayout(v);
            break;
        case 5:
        openFacebookSection();
            break;
        default:
        copyFacebookLink();
            break;
    }
    }
    /**
     * Dismisses, clears the Telegram fields, then drops the reference so the next dialog is built
     * anew.
     */
    private void dismissAndResetTelegram() {
        activity.alertDialog.dismiss();
        activity.resetTelegramFields();
        activity.alertDialog = null;
    }
    private void dismissAndResetServer() {
        activity.alertDialog.dismiss();
        activity.resetServerFields();
        activity.alertDialog = null;
    }
    private void confirmYouTubeReset(View v) {
        // Uses the same 1000 ms throttle, shared through lastPollTime.
        if (SystemClock.elapsedRealtime() - activity.lastPollTime < 1000) {
            return;
        }

        activity.lastPollTime = SystemClock.elapsedRealtime();

        // Only show dialog if there's data
        if (!activity.getYouTubeDescription().isEmpty() ||
                !activity.getYouTubeTitle().isEmpty() ||
                activity.binding.youtubeLayout.channelSpinner.getSelectedItemPosition() != 0 ||
                activity.binding.youtubeLayout.categorySpinner.getSelectedItemPosition() != 0 ||
                activity.binding.youtubeLayout.privacySpinner.getSelectedItemPosition() != 0 ||
                activity.isCheckboxChecked()) {

            // An existing dialog is reused, so its handlers are bound only when it is first
            // created.
            if (activity.alertDialog == null) {
                activity.alertDialog = new MessageDialog(
                        activity.getResources().getString(R.string.youtubeSubPageregisteryoutube),
                        activity.getString(R.string.export_yesText).toUpperCase(),
                        activity.getString(R.string.export_closedText).toUpperCase(),
                        R.drawable.lt_exclamation_icon_filled,
                        new DialogPositiveHandler(activity, 5),
                        new DialogNegativeHandler(activity, 4),
                        new DialogActionHandler(activity, 11)
                );
            }

            activity.alertDialog.show(activity.getSupportFragmentManager(), "exportActivityInfoAlertDialog");
        }
    }
    /**
     * Stored YouTube credentials and preferences are overwritten with empty strings, not removed,
     * before the sections are refreshed.
     */
    private void logOutYouTube() {
        activity.viewModel.logOut();
        AppPreferences.getInstance().setYtClientToken("");
        AppPreferences.getInstance().setYtAuthResponse("");
        AppPreferences.getInstance().setYtTokenId("");
        SystemCompat.saveString(AppPreferences.getInstance().prefs, "yt_channel", "");
        SystemCompat.saveString(AppPreferences.getInstance().prefs, "yt_username", "");
        SystemCompat.saveString(AppPreferences.getInstance().prefs, "yt_stream_id", "");
        activity.hideAllSections();
        activity.updateYouTubeVisibility();
        activity.refreshAccounts();
    }
    private void showOfflineLayout(View view) {
        ConstraintLayout constraintLayout = (ConstraintLayout) activity.binding.offlineLayout.content;
        activity.showLayoutOrError(constraintLayout);
        // After opening, the button stays dimmed and unclickable; nothing here re-enables it.
        view.setAlpha(0.5f);
        view.setClickable(false);
    }

    private void openFacebookSection() {
        activity.hideAllSections();
        activity.resetFacebookFields();
    }

    private void copyFacebookLink() {
        if (!ViewUtils.isTextEmpty(activity.binding.facebookLinkLayout.linkText)) {
            //Gives the clipBoardManager
            ClipboardManager clipboard = (ClipboardManager) AppContextHolder
                    .getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy", activity.binding.facebookLinkLayout.linkText.getText().toString());
            if (clipboard != null)
                clipboard.setPrimaryClip(clip);
            Toast.makeText(activity, activity.getString(R.string.export_facebookCopyText), Toast.LENGTH_LONG).show();
        }
    }
}
