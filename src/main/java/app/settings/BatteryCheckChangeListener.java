/*
 * Checks a boolean preference change against battery charge and enables or disables batteryPref to
 * match. False is accepted at once; true is accepted only at 15 percent charge or more, otherwise
 * a toast is shown and the change is refused.
 */
package app.settings;

import android.os.BatteryManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Toast;

public final class BatteryCheckChangeListener implements Preference.OnPreferenceChangeListener {
    public final CheckBoxPreference batteryPref;
    public final SettingsFragment settingsFragment;

    public BatteryCheckChangeListener(SettingsFragment settingsFragment2, CheckBoxPreference preference) {
        settingsFragment = settingsFragment2;
        batteryPref = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        SettingsFragment settingsFragment2 = settingsFragment;
        settingsFragment2.getClass();
        Boolean value = (Boolean) obj;
        // A false value disables batteryPref and is accepted without reading the battery.
        if (value == Boolean.FALSE) {
            batteryPref.setEnabled(false);
            return true;
        }
        // 4 = BatteryManager.BATTERY_PROPERTY_CAPACITY (remaining charge in percent)
        int intProperty = ((BatteryManager) settingsFragment2.getContext().getSystemService("batterymanager")).getIntProperty(4);
        // The threshold is inclusive: 15 enables batteryPref and accepts, while 14 falls through
        // to the toast.
        if (intProperty >= 15) {
            batteryPref.setEnabled(true);
            return true;
        }
        Toast.makeText(settingsFragment2.getContext(), "Unable to set stream recording, please charge your phone", Toast.LENGTH_SHORT).show();
        // Returning false tells the framework not to store the new value, so the preference keeps
        // its previous state.
        return false;
    }
}
