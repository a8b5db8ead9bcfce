// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), because that
// library is not served by the registry. Takes analytics events for Crashlytics.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(String name, Bundle params);
}
