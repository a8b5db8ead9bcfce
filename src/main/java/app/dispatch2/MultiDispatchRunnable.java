/*
 * Runs one of five third-party calls chosen by kind, with its two arguments stored at
 * construction. The calls are a player state change, Facebook app event library setup, a
 * preference write, in-app purchase logging, and Crashlytics background setup. Each case casts
 * first and second to what it needs, so a mismatched kind fails only when run.
 */
package app.dispatch2;

import android.content.Context;
import android.preference.PreferenceManager;

import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.FacebookSdk;
import com.facebook.appevents.iap.InAppPurchaseAutoLogger;
import com.facebook.appevents.iap.InAppPurchaseUtils;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

public final class MultiDispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiDispatchRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((YouTubePlayerBridge) this.first).sendStateChange(((PlayerConstants.PlayerState) this.second).name());
                return;
            case 1:
                // first is the context, and second supplies the application id.
                AppEventsLoggerImpl.Companion.initializeLib((Context) this.first, ((AppEventsLoggerImpl) this.second).getApplicationId());
                return;
            case 2:
                // Stores the string value under the string key in the Facebook SDK context's
                // default preferences. apply writes asynchronously.
                PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext()).edit().putString((String) this.first, (String) this.second).apply();
                return;
            case 3:
                // Only second is used, as the context; first is ignored.
                InAppPurchaseAutoLogger.startIapLogging((Context) this.second);
                return;
            default:
                ((CrashlyticsCore) this.first).doBackgroundInitializationAsync((SettingsProvider) this.second);
                return;
        }
    }
}
