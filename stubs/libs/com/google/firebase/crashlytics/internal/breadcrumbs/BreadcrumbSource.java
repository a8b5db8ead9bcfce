// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), because that
// library is not served by the registry. Hands breadcrumbs to the handler registered with it.
package com.google.firebase.crashlytics.internal.breadcrumbs;

public interface BreadcrumbSource {
    void registerBreadcrumbHandler(BreadcrumbHandler handler);
}
