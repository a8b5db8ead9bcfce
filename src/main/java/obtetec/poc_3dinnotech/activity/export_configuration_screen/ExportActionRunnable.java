/*
 * Runs one of two export-screen tasks chosen by action. 0 checks Twitch authorization and posts
 * the result to the main thread as an ApplyStateRunnable. Any other value hides progress and posts
 * an ExportConfigurationUpdater with action 1.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.util.Log;

import java.util.concurrent.FutureTask;

import obtetec.poc_3dinnotech.app.App;
import app.ui.TwitchAuthCheck;

public final class ExportActionRunnable
        implements Runnable {

    public final int action;
    public final ExportConfigurationActivity activity;

    public ExportActionRunnable(ExportConfigurationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                ExportConfigurationActivity target = this.activity;
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                FutureTask task = new FutureTask<>(new TwitchAuthCheck(target));
                // FutureTask.run executes the check on the calling thread, so the following get
                // returns at once; any exception from the check is thrown from get.
                task.run();
                Boolean expected = Boolean.TRUE;
                Boolean result = Boolean.FALSE;

                try {
                    result = (Boolean) task.get();
                } catch (Throwable e) {
                    Log.e("xSafe", e.getMessage(), e);
                }

                // Only an exact TRUE counts as granted: a false or null result, or an exception
                // logged above, gives false.
                boolean granted = expected.equals(result);
                App.self().runInMainThread(target, new ApplyStateRunnable(target, granted));
                return;
            }
            default: {
                ExportConfigurationActivity target = this.activity;
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                // hideProgress runs on whatever thread runs this runnable, unlike the update
                // posted next.
                target.hideProgress();
                App.self().runInMainThread(target, new ExportConfigurationUpdater(target, 1));
                return;
            }
        }

    }
}
