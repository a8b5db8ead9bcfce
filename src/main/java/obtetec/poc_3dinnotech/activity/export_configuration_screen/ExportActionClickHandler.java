package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import android.widget.TextView;

import ui.dialog.TextDialog;
import config.AppContextHolder;
import app.config.AppPreferences;
import app.config.SystemCompat;
import app.layout.ViewUtils;
import obtetec.poc_3dinnotech.R;

/**
 * Shared listener keyed by action: 0 resets Telegram, 1 logs out of YouTube, 2 resets the server,
 * 3 asks before a YouTube reset, 4 shows the exports list, 5 opens Facebook, and any other value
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
        activity.infoDialog.dismiss();
        activity.resetTokenFormSheet();
        activity.infoDialog = null;
    }
    private void dismissAndResetServer() {
        activity.infoDialog.dismiss();
        activity.resetServerPortSheet();
        activity.infoDialog = null;
    }
    private void confirmYouTubeReset(View v) {
        // Uses the same 1000 ms throttle, shared through the exports adapter's lastActionTime.
        if (SystemClock.elapsedRealtime() - activity.exportsAdapter.lastActionTime < 1000) {
            return;
        }

        activity.exportsAdapter.lastActionTime = SystemClock.elapsedRealtime();

        // Only show dialog if there's data
        if (!activity.getYoutubeDescription().isEmpty() ||
                !activity.getYoutubeTitle().isEmpty() ||
                activity.binding.youtubeSheet.broadcastSpinner.getSelectedItemPosition() != 0 ||
                activity.binding.youtubeSheet.categorySpinner.getSelectedItemPosition() != 0 ||
                activity.binding.youtubeSheet.privacySpinner.getSelectedItemPosition() != 0 ||
                activity.isPlatformChecked()) {

            // An existing dialog is reused, so its handler is bound only when it is first
            // created. Its first row closes it; the "yes" row closes it and resets the YouTube sheet.
            if (activity.infoDialog == null) {
                activity.infoDialog = new TextDialog(
                        activity.getResources().getString(R.string.youtubeSubPageregisteryoutube),
                        activity.getString(R.string.export_yesText).toUpperCase(),
                        R.drawable.lt_exclamation_icon_filled,
                        view -> {
                            activity.infoDialog.dismiss();
                            activity.resetYoutubeSheet();
                            activity.infoDialog = null;
                        }
                );
            }

            activity.infoDialog.show(activity.getSupportFragmentManager(), "exportActivityInfoAlertDialog");
        }
    }
    /**
     * Stored YouTube credentials and preferences are overwritten with empty strings, not removed,
     * before the sections are refreshed.
     */
    private void logOutYouTube() {
        AppPreferences.getInstance().setYtClientToken("");
        AppPreferences.getInstance().setYtAuthResponse("");
        AppPreferences.getInstance().setYtTokenId("");
        SystemCompat.saveString(AppPreferences.getInstance().prefs, "yt_channel", "");
        SystemCompat.saveString(AppPreferences.getInstance().prefs, "yt_username", "");
        SystemCompat.saveString(AppPreferences.getInstance().prefs, "yt_stream_id", "");
        activity.hideAllPanels();
        activity.updateYoutubeStatus();
        activity.postRefresh();
    }
    private void showOfflineLayout(View view) {
        activity.showExportsList();
        // After opening, the button stays dimmed and unclickable; nothing here re-enables it.
        view.setAlpha(0.5f);
        view.setClickable(false);
    }

    private void openFacebookSection() {
        activity.hideAllPanels();
        activity.resetFacebookSheet();
    }

    private void copyFacebookLink() {
        // The Facebook link is the platform URL shown in the Facebook sheet's header.
        TextView linkText = activity.findViewById(R.id.bottomSheetViewFacebook).findViewById(R.id.platform_url);
        if (!ViewUtils.isTextEmpty(linkText)) {
            //Gives the clipBoardManager
            ClipboardManager clipboard = (ClipboardManager) AppContextHolder
                    .getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy", linkText.getText().toString());
            if (clipboard != null)
                clipboard.setPrimaryClip(clip);
            Toast.makeText(activity, activity.getString(R.string.export_facebookCopyText), Toast.LENGTH_LONG).show();
        }
    }
}
