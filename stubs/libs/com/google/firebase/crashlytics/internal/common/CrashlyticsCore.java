// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), because that
// library is not served by the registry. The core that keeps custom keys; this stand-in writes them to
// android.util.Log through FirebaseCrashlytics.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;

import java.util.Map;

public class CrashlyticsCore {
    public void setCustomKey(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public void setCustomKeys(Map<String, String> keysAndValues) {
        for (Map.Entry<String, String> e : keysAndValues.entrySet()) {
            setCustomKey(e.getKey(), e.getValue());
        }
    }

    public void setInternalKey(String key, String value) {
        FirebaseCrashlytics.getInstance().log("internal key " + key + " = " + value);
    }

    /** Nothing is sent anywhere, so background initialisation has nothing to do. */
    public Task<Void> doBackgroundInitializationAsync(SettingsProvider settingsProvider) {
        return Tasks.forResult(null);
    }
}
