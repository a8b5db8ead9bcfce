/*
 * Validates a token through TwitchValidationTask and syncs the stored Twitch account data with the
 * result. On success it records the user id, the login as channel name, and a video URL built from
 * the login. A null result clears the client token and those three keys. The validation data,
 * possibly null, is returned to the caller.
 */
package app.ui;

import app.config.AppPreferences;

import app.config.SystemCompat;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.ApiServiceTwitch;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.ValidationTokenData;

public final class TwitchTokenSaver implements Callable {
    public final TwitchAuthManager authManager;
    public final String token;

    public TwitchTokenSaver(TwitchAuthManager twitchAuthManager, String str) {
        this.authManager = twitchAuthManager;
        this.token = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException, ExecutionException {
        ApiServiceTwitch twitchApi = this.authManager.getTwitchApi();
        // The task runs inline on this thread and catches every Throwable itself, so a failed
        // request arrives here as null, not as an exception, and clears the stored data just as a
        // rejected token does.
        FutureTask futureTask = new FutureTask(new TwitchValidationTask(twitchApi, this.token));
        futureTask.run();
        ValidationTokenData validationTokenData = (ValidationTokenData) futureTask.get();
        if (validationTokenData != null) {
            SharedPreferences prefs = AppPreferences.getInstance().prefs;
            SystemCompat.saveString(prefs, "twitch_user_id", validationTokenData.getUserId());
            SystemCompat.saveString(prefs, "twitch_channel_name", validationTokenData.getLogin());
            // The video URL is the fixed base string followed by the login.
            SystemCompat.saveString(prefs, "twitch_video_url", "https://twitch.tv/" + validationTokenData.getLogin());
            return validationTokenData;
        }
        // Invalid token: clear the stored Twitch account data
        SharedPreferences prefs = AppPreferences.getInstance().prefs;
        SystemCompat.saveString(prefs, "twitch_client_token", null);
        SystemCompat.saveString(prefs, "twitch_user_id", null);
        SystemCompat.saveString(prefs, "twitch_channel_name", null);
        SystemCompat.saveString(prefs, "twitch_video_url", null);
        return validationTokenData;
    }
}
