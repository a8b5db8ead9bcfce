/*
 * Preference click handler that runs the fragment's mediaHelper directly in the click callback and
 * reports the click as handled.
 */
package app.settings;

import android.preference.Preference;

public final class RunClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settingsFragment;

    public RunClickListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        settingsFragment.mediaHelper.run();
        return true;
    }
}
