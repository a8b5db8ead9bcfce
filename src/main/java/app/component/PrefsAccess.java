/*
 * Read access to preferences: string and boolean lookups with caller-supplied defaults, a set of
 * default values, and the underlying SharedPreferences.
 */
package app.component;

import android.content.SharedPreferences;

import app.config.DefaultValues;

public interface PrefsAccess<T> {
    String getPref(String key, String defaultValue);

    boolean getPref(String key, boolean defaultValue);

    DefaultValues getPrefDefaults();

    SharedPreferences getPrefs();

    String getStringPref(String key);
}
