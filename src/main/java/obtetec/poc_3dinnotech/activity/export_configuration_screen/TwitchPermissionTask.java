package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Intent;

import app.ui.TwitchAuthManager;
import obtetec.poc_3dinnotech.activity.TwitchWebActivity;

/**
 * Runs when the stored Twitch login lacks a required scope, or there is none: the stored data is
 * dropped and the Twitch login starts again; its result comes back through twitchAuthLauncher.
 * 1 is the only action used.
 */
public final class TwitchPermissionTask implements Runnable {

    public final ExportConfigurationActivity activity;
    public final int action;

    public TwitchPermissionTask(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        activity.hideProgress();
        activity.forgetTwitchPrefs();
        Intent intent = new Intent(activity, TwitchWebActivity.class);
        intent.putExtra("twitch_scopes", TwitchAuthManager.REQUIRED_SCOPES);
        activity.getTwitchAuthLauncher().launch(intent);
    }
}
