/*
 * Enables switchPref when the watched preference turns true and disables it when it turns false,
 * and always accepts the change.
 */
package app.settings;

import android.preference.Preference;
import android.preference.SwitchPreference;

public final class SwitchChangeListener implements Preference.OnPreferenceChangeListener {
    public final SwitchPreference switchPref;

    public SwitchChangeListener(SwitchPreference preference) {
        switchPref = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        boolean booleanValue = (Boolean) obj;
        switchPref.setEnabled(booleanValue);
        // When disabling, the switch's current checked state is written back unchanged.
        if (!booleanValue) {
            switchPref.setChecked(switchPref.isChecked());
        }
        return true;
    }
}
