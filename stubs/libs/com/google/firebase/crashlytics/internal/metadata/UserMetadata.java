// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), because that
// library is not served by the registry. The user's custom keys and rollouts; this stand-in writes them to
// android.util.Log through FirebaseCrashlytics.
package com.google.firebase.crashlytics.internal.metadata;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;
import java.util.Map;

public class UserMetadata {
    public boolean setCustomKeys(Map<String, String> keysAndValues) {
        for (Map.Entry<String, String> e : keysAndValues.entrySet()) {
            FirebaseCrashlytics.getInstance().setCustomKey(e.getKey(), e.getValue());
        }
        return true;
    }

    public boolean updateRolloutsState(List<?> rolloutsState) {
        FirebaseCrashlytics.getInstance().log("rollouts " + rolloutsState);
        return true;
    }
}
