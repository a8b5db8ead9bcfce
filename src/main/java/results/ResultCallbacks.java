package results;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Action 7 takes the result of the Twitch login (TwitchWebActivity through twitchAuthLauncher);
 * action 8 runs once the exports are reloaded after the Telegram export was added.
 */
public final class ResultCallbacks implements ActivityResultCallback<ActivityResult>, Runnable {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ResultCallbacks(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    /**
     * TwitchWebActivity answers RESULT_OK also without a token; only a result carrying the token
     * goes on. A requested live chat check is then applied, otherwise the Twitch add starts over.
     */
    @Override
    public final void onActivityResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null || result.getData().getData() == null) {
            activity.hideProgress();
            return;
        }
        activity.loadTwitchState();
        if (activity.getTwitchCheckRequested()) {
            activity.setTwitchChecked(true);
        } else {
            activity.startTwitchExport();
        }
    }

    @Override
    public final void run() {
        activity.resetTokenFormSheet();
        activity.showExportsList();
    }
}
