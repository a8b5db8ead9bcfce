/*
 * Preference screen for streaming parameters. onCreate loads the screen from XML, sets each number
 * picker's range and shows its stored value as its summary. It also builds a listener that
 * refreshes the matching summary whenever a key changes; that listener is active only between
 * onResume and onPause. A separate change listener on the datagram-buffer picker shows a toast
 * with a value derived from the new buffer size and the packet size.
 */
package app.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.Toast;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.preference.NumberPickerPreference;

public class StreamSettingsFragment extends PreferenceFragment
{
    /**
     * Held in a field because SharedPreferences keeps registered listeners only through weak
     * references, so a listener stored nowhere else could be collected.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    /**
     * Set in onCreate; onResume and onPause use it, so they rely on onCreate having run first.
     */
    public SharedPreferences prefs;
    public Activity activity;

    /**
     * No-argument constructor, which the framework uses when it recreates the fragment.
     */
    public StreamSettingsFragment()
    {
    }

    public StreamSettingsFragment(int i)
    {
    }

    /**
     * Shows the key's stored int as plain text; when nothing is stored under the key, the summary
     * reads 1.
     */
    public static void updateSummary(SharedPreferences prefs, NumberPickerPreference numberPicker, String key)
    {
        numberPicker.setSummary(String.valueOf(prefs.getInt(key, 1)));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // Must come before every findPreference call, which returns null for keys not yet added to
        // the screen.
        addPreferencesFromResource(R.xml.preferences_stream_settings);

        // The default store, so reads here see the values the preference screen saves.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        final SwitchPreference pref_smpteAuto = (SwitchPreference)findPreference("pref_smpte");
        // Picks one of two summary strings by the stored switch state, which counts as false when
        // unset.
        String summarySmpte = prefs.getBoolean("pref_smpte", false) ? activity.getResources().getString(R.string.sd_smpte_on) : activity.getResources().getString(R.string.sd_smpte_off);
        pref_smpteAuto.setSummary(summarySmpte);

        final NumberPickerPreference monitorInterval = (NumberPickerPreference) findPreference("pref_bitrate_monitor_interval");
        // Each picker gets its bounds before its summary is set; updateSummary ignores the bounds
        // and shows the stored int as it is.
        monitorInterval.minValue = 100;
        monitorInterval.maxValue = 1000;
        updateSummary(prefs, monitorInterval, "pref_bitrate_monitor_interval");

        final NumberPickerPreference ackInterval = (NumberPickerPreference) findPreference("pref_ack_interval");
        ackInterval.minValue = 50;
        ackInterval.maxValue = 250;
        updateSummary(prefs, ackInterval, "pref_ack_interval");

        final NumberPickerPreference minAvgPacketsPerSec = (NumberPickerPreference) findPreference("pref_min_avg_packets_per_sec");
        minAvgPacketsPerSec.minValue = 10;
        minAvgPacketsPerSec.maxValue = 100;
        updateSummary(prefs, minAvgPacketsPerSec, "pref_min_avg_packets_per_sec");

        final NumberPickerPreference packetSize = (NumberPickerPreference)findPreference("pref_packet_size");
        // Packet-size bounds are 256 to 2048; this picker's value also feeds the datagram-buffer
        // toast below.
        packetSize.minValue = 256;
        packetSize.maxValue = 2048;
        updateSummary(prefs, packetSize, "pref_packet_size");

        // Its change listener fires before the new value is saved, and returning true accepts the
        // change.
        final NumberPickerPreference kiloviewDatagramSpace = (NumberPickerPreference)findPreference("pref_kiloview_datagram_buffer");
        //noinspection Convert2Lambda
        kiloviewDatagramSpace.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The toast argument is the new buffer count times the packet-size picker's value,
                // divided by 8388608; e.g. 2500 × 1024 = 2,560,000, and / 8,388,608 ≈ 0.305, while
                // the top value 49999 × 2048 gives about 12.2.
                Toast.makeText(activity.getApplicationContext(), getString(R.string.kiloview_delay_summary, ((Integer) newValue) * packetSize.value / 8388608f), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // Bounds are set after the listener; the order does not matter, since the listener runs
        // only on a later change.
        kiloviewDatagramSpace.minValue = 2500;
        kiloviewDatagramSpace.maxValue = 49999;
        updateSummary(prefs, kiloviewDatagramSpace, "pref_kiloview_datagram_buffer");

        final NumberPickerPreference BQProbeDelay = (NumberPickerPreference)findPreference("pref_bq_delay");
        BQProbeDelay.minValue = 1200;
        BQProbeDelay.maxValue = 6000;
        updateSummary(prefs, BQProbeDelay, "pref_bq_delay");

        final NumberPickerPreference graduateStep = (NumberPickerPreference)findPreference("pref_bitrate_dec_graduate");
        // Both bitrate-decrease steps share the range 0 to 100.
        graduateStep.minValue = 0;
        graduateStep.maxValue = 100;
        updateSummary(prefs, graduateStep, "pref_bitrate_dec_graduate");

        final NumberPickerPreference drasticStep = (NumberPickerPreference)findPreference("pref_bitrate_dec_drastic");
        drasticStep.minValue = 0;
        drasticStep.maxValue = 100;
        updateSummary(prefs, drasticStep, "pref_bitrate_dec_drastic");

        final NumberPickerPreference stableTime = (NumberPickerPreference)findPreference("pref_hold_def_stable_time");
        // The two hold times share the range 2 to 32 but are bounded separately.
        stableTime.minValue = 2;
        stableTime.maxValue = 32;
        updateSummary(prefs, stableTime, "pref_hold_def_stable_time");

        final NumberPickerPreference resilientTime = (NumberPickerPreference)findPreference("pref_hold_max_stable_time");
        resilientTime.minValue = 2;
        resilientTime.maxValue = 32;
        updateSummary(prefs, resilientTime, "pref_hold_max_stable_time");

        final NumberPickerPreference secondaryRTTHistoryTime = (NumberPickerPreference)findPreference("pref_secondary_rtt_history");
        secondaryRTTHistoryTime.minValue = 250;
        secondaryRTTHistoryTime.maxValue = 1000;
        updateSummary(prefs, secondaryRTTHistoryTime, "pref_secondary_rtt_history");

        final NumberPickerPreference defaultPacketBurst = (NumberPickerPreference)findPreference("def_packet_burst");
        // Default, minimum and maximum burst each get 1 to 12 on their own; nothing here relates
        // the three values.
        defaultPacketBurst.minValue = 1;
        defaultPacketBurst.maxValue = 12;
        updateSummary(prefs, defaultPacketBurst, "def_packet_burst");

        final NumberPickerPreference minPacketBurst = (NumberPickerPreference)findPreference("min_packet_burst");
        minPacketBurst.minValue = 1;
        minPacketBurst.maxValue = 12;
        updateSummary(prefs, minPacketBurst, "min_packet_burst");

        final NumberPickerPreference maxPacketBurst = (NumberPickerPreference)findPreference("max_packet_burst");
        maxPacketBurst.minValue = 1;
        maxPacketBurst.maxValue = 12;
        updateSummary(prefs, maxPacketBurst, "max_packet_burst");

        final NumberPickerPreference keyFrameInterval = (NumberPickerPreference)findPreference("key_frame_interval");
        keyFrameInterval.minValue = 1;
        keyFrameInterval.maxValue = 4;
        updateSummary(prefs, keyFrameInterval, "key_frame_interval");

        // Maps a changed key to its preference and refreshes that summary; any key not listed here
        // is ignored.
        prefListener = new SharedPreferences.OnSharedPreferenceChangeListener()
        {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
            {
                // Re-reads the switch on each change, so the summary follows it both ways.
                if (key.equals("pref_smpte"))
                {
                    String summarySmpte = prefs.getBoolean("pref_smpte", false) ? activity.getResources().getString(R.string.sd_smpte_on) : activity.getResources().getString(R.string.sd_smpte_off);
                    pref_smpteAuto.setSummary(summarySmpte);
                }
                else if (key.equals("pref_bitrate_monitor_interval"))
                {
                    updateSummary(prefs, monitorInterval, "pref_bitrate_monitor_interval");
                }
                else if (key.equals("pref_ack_interval"))
                {
                    updateSummary(prefs, ackInterval, "pref_ack_interval");
                }
                else if (key.equals("pref_min_avg_packets_per_sec"))
                {
                    updateSummary(prefs, minAvgPacketsPerSec, "pref_min_avg_packets_per_sec");
                }
                else if (key.equals("pref_packet_size"))
                {
                    updateSummary(prefs, packetSize, "pref_packet_size");
                }
                else if (key.equals("pref_kiloview_datagram_buffer"))
                {
                    updateSummary(prefs, kiloviewDatagramSpace, "pref_kiloview_datagram_buffer");
                }
                else if (key.equals("pref_bq_delay"))
                {
                    updateSummary(prefs, BQProbeDelay, "pref_bq_delay");
                }
                // Starts a second chain; since all keys differ, at most one branch across both
                // chains runs per change.
                if (key.equals("pref_bitrate_dec_graduate"))
                {
                    updateSummary(prefs, graduateStep, "pref_bitrate_dec_graduate");
                }
                else if (key.equals("pref_bitrate_dec_drastic"))
                {
                    updateSummary(prefs, drasticStep, "pref_bitrate_dec_drastic");
                }
                else if (key.equals("pref_hold_max_stable_time"))
                {
                    updateSummary(prefs, resilientTime, "pref_hold_max_stable_time");
                }
                else if (key.equals("pref_hold_def_stable_time"))
                {
                    updateSummary(prefs, stableTime, "pref_hold_def_stable_time");
                }
                else if (key.equals("pref_secondary_rtt_history"))
                {
                    updateSummary(prefs, secondaryRTTHistoryTime, "pref_secondary_rtt_history");
                }
                else if (key.equals("def_packet_burst"))
                {
                    updateSummary(prefs, defaultPacketBurst, "def_packet_burst");
                }
                else if (key.equals("min_packet_burst"))
                {
                    updateSummary(prefs, minPacketBurst, "min_packet_burst");
                }
                else if (key.equals("max_packet_burst"))
                {
                    updateSummary(prefs, maxPacketBurst, "max_packet_burst");
                }
                else if (key.equals("key_frame_interval"))
                {
                    updateSummary(prefs, keyFrameInterval, "key_frame_interval");
                }
            }
        };
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Unregistered while paused, so changes made during that time do not refresh summaries.
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // Registered on each resume, pairing with the unregister in onPause.
        prefs.registerOnSharedPreferenceChangeListener(prefListener);
    }
}
