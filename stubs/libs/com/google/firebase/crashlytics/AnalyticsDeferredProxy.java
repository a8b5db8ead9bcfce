// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), because that
// library is not served by the registry. Links analytics to Crashlytics: events go to android.util.Log, and
// each event is handed as a breadcrumb to the registered handler.
package com.google.firebase.crashlytics;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

public class AnalyticsDeferredProxy {
    private volatile BreadcrumbHandler breadcrumbHandler;

    public BreadcrumbSource getDeferredBreadcrumbSource() {
        return new BreadcrumbSource() {
            @Override
            public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
                breadcrumbHandler = handler;
            }
        };
    }

    public AnalyticsEventLogger getAnalyticsEventLogger() {
        return new AnalyticsEventLogger() {
            @Override
            public void logEvent(String name, Bundle params) {
                Log.i("AnalyticsDeferredProxy", "event " + name + (params == null ? "" : " " + params));
                BreadcrumbHandler handler = breadcrumbHandler;
                if (handler != null) handler.handleBreadcrumb(name);
            }
        };
    }
}
