/*
 * Checks the stored Twitch authorization by running TwitchTokenSaver on the calling thread with
 * the saved authorization header. It returns Boolean true only when validation produced data that
 * holds every required scope.
 */
package app.ui;

import app.config.AppPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.ValidationTokenData;

public final class TwitchAuthCheck implements Callable {
    public final TwitchAuthManager authManager;

    public TwitchAuthCheck(TwitchAuthManager twitchAuthManager) {
        this.authManager = twitchAuthManager;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws InterruptedException, ExecutionException {
        FutureTask futureTask = new FutureTask(new TwitchTokenSaver(this.authManager, AppPreferences.getInstance().getAuthorizationHeader()));
        // run executes the saver inline, so get returns at once, rethrowing any exception from the
        // saver as ExecutionException.
        futureTask.run();
        ValidationTokenData validationTokenData = (ValidationTokenData) futureTask.get();
        return Boolean.valueOf(validationTokenData != null && TwitchAuthManager.hasRequiredScopes(validationTokenData));
    }
}
