// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), because that library is
// not served by the registry. It writes each event it is told to android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private volatile boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        Log.i(TAG, "collection enabled: " + enabled);
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) return;
        Log.i(TAG, "event " + name + (params == null ? "" : " " + params));
    }
}
