/*
 * Holds the default shared preferences for a DoubleToggle listener; the first setup page sets it
 * on the role toggle.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.SharedPreferences;

import obtetec.poc_3dinnotech.views.DoubleToggle;

public final class PreferencesToggleListener implements DoubleToggle.DoubleToggleListener {

    public final SharedPreferences prefs;

    public PreferencesToggleListener(SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }

}
