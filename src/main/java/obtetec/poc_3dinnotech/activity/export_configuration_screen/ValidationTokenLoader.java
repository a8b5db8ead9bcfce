/*
 * Runnable keyed by an action code. Code 0 reads the authorization header from AppPreferences,
 * runs a ValidationTokenCallable with it, and posts the result to the main thread for the
 * activity. Any other code posts an ExportConfigurationUpdater with code 0 to the main thread.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.util.Log;

import java.util.concurrent.FutureTask;

import auth.ValidationTokenCallable;
import app.config.AppPreferences;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.ValidationTokenData;

public final class ValidationTokenLoader implements Runnable {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ValidationTokenLoader(ExportConfigurationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;

                String token = AppPreferences.getInstance().getAuthorizationHeader();

                ValidationTokenData validationTokenData = null;
                FutureTask<ValidationTokenData> future = new FutureTask<>(new ValidationTokenCallable(activity, token));
                // run() executes the callable on the current thread, so get() returns at once. A
                // failure surfaces from get() as an exception and is logged, and a null result is
                // still posted.
                future.run();

                try {
                    validationTokenData = future.get();
                } catch (Throwable e) {
                    Log.e("xSafe", e.getMessage(), e);
                }
                App.self().runInMainThread(activity, new com.facebook.appevents.c_2(3, activity, validationTokenData));
                break;
            }
            default: {
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                App.self().runInMainThread(activity, new ExportConfigurationUpdater(activity, 0));
                break;
            }
        }
    }
}
