// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), because that
// library is not served by the registry. It writes what it is told to android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;
    private volatile boolean collectionEnabled = true;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "collection enabled: " + enabled);
    }

    public void recordException(Throwable throwable) {
        if (!collectionEnabled) return;
        Log.e(TAG, "non-fatal exception", throwable);
    }

    public void log(String message) {
        if (!collectionEnabled) return;
        Log.i(TAG, message);
    }

    public void setCustomKey(String key, String value) {
        if (!collectionEnabled) return;
        Log.i(TAG, "key " + key + " = " + value);
    }
}
