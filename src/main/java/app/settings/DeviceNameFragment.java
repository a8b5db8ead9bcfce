/*
 * Shows an editable device name preference whose summary mirrors the stored value. onCreate loads
 * the preference XML, fetches the default shared preferences, sets the summary from them and
 * builds a change listener. onResume registers that listener and onPause removes it, so the
 * summary follows changes only while the fragment is in the foreground.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import obtetec.poc_3dinnotech.R;

public class DeviceNameFragment extends PreferenceFragment
{
    public static final int DEFAULT_INDEX = 0;

    public SharedPreferences prefs;

    public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    public DeviceNameFragment ()
    {
    }

    public DeviceNameFragment (int i)
    {
    }

    @Override
    public final void onCreate (Bundle bundle)
    {
        super.onCreate (bundle);

        String key;
        
        addPreferencesFromResource (R.xml.pref_device_name);
        
        prefs = PreferenceManager.getDefaultSharedPreferences (getActivity ());

        // The key must match the one declared in the preference XML; if no preference has it,
        // findPreference returns null and the next call throws.
        EditTextPreference deviceName = (EditTextPreference) findPreference ("pref_device_name");
        
        key = "pref_device_name";
        // With no stored name, getString returns the null default and the summary shows nothing.
        deviceName.setSummary (prefs.getString (key, null));

        prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener ()
        {
            @Override
            public void onSharedPreferenceChanged (SharedPreferences prefs, String key)
            {
                // Every change in the shared preference file reaches this listener, so it filters
                // on the one key it displays.
                if (key.equals ("pref_device_name"))
                {                    
                    deviceName.setSummary (prefs.getString ("pref_device_name", null));
                }
            }
        };
    }

    @Override
    public final void onPause ()
    {
        super.onPause ();
        
        prefs.unregisterOnSharedPreferenceChangeListener (prefsListener);
    }

    @Override
    public final void onResume ()
    {
        super.onResume ();
        
        prefs.registerOnSharedPreferenceChangeListener (prefsListener);
    }
}
