// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), because that
// library is not served by the registry. Where Crashlytics reads its settings from.
package com.google.firebase.crashlytics.internal.settings;

public interface SettingsProvider {
}
