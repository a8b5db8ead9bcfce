/*
 * Reacts to each shared-preference change on the settings screen. For the changed key it refreshes
 * that preference's summary, and it recomputes whether the reset preference is enabled. For some
 * keys it also shows or hides whole preference categories and writes dependent values back. The
 * constructor only stores preferences passed in by the fragment, while the handler reads other
 * state from SettingsFragment (previewValues, graphicsValues, webCustomUrl, appConfig). Writes
 * made here through apply() on the same SharedPreferences call this listener again with the
 * written key. After the key dispatch, every change is also forwarded to the AudioSourceManager
 * instance's listener when there is one and its released flag is set.
 */
package app.settings;

import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.widget.Toast;

import camera.video.VideoConfig;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.SettingsActivity;
import obtetec.poc_3dinnotech.app.App;

import app.component.AudioSourceManager;

public final class SettingsPrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SwitchPreference debugPref;
    /**
     * Category that wraps liveIndicatorsPref. It is emptied and removed for stream types
     * graphicsValues[3] or [4], and added back for other types when VideoConfig.mode is at most 2.
     */
    public final PreferenceCategory liveIndicatorsCategory;
    public final SwitchPreference liveIndicatorsPref;
    public final SwitchPreference deleteGraphicsPref;
    /**
     * Category holding recordPref, streamPref and checkPref. It is emptied and detached when the
     * camera equals previewValues[2] or the stream type equals graphicsValues[3] or [4]. Otherwise
     * it is re-added with those three.
     */
    public final PreferenceCategory streamCategory;
    public final Preference streamPref;
    public final SwitchPreference fullScreenPref;
    public final SwitchPreference graphicsPref;
    public final CheckBoxPreference checkPref;
    public final Preference bitratePref;
    public final Preference bindInterfacePref;
    public final Preference scanModePref;
    public final Preference videoSizePref;
    public final Preference videoCodecPref;
    public final EditTextPreference deviceNamePref;
    public final SwitchPreference secondariesPref;
    public final SwitchPreference slaveDefaultPref;
    public final Preference broadcastTypePref;
    public final Preference streamTypePref;
    public final Preference cameraPref;
    public final Preference fluencyPref;
    public final Preference fpsPref;
    /**
     * The EditTextPreference for pref_player_web_custom_url; it is removed and re-added inside
     * preference_cat_omni_player when a value is rejected.
     */
    public final EditTextPreference customUrlPref;
    public final SwitchPreference recordPref;
    public final SettingsFragment settingsFragment;

    /**
     * Arguments arrive in a fixed positional order that differs from the field declaration order.
     * The assignments below map each position to its field, so callers must pass them in exactly
     * this sequence, starting with the camera preference and ending with the custom URL
     * preference.
     */
    public SettingsPrefChangeListener(SettingsFragment settingsFragment2, Preference preference, PreferenceCategory preferenceCategory, SwitchPreference preference2, Preference preference3, CheckBoxPreference checkBoxPreference, Preference preference4, Preference preference5, Preference preference6, Preference preference7, EditTextPreference editTextPreference, SwitchPreference preference8, SwitchPreference preference9, Preference preference10, Preference preference11, PreferenceCategory preferenceCategory2, SwitchPreference preference12, SwitchPreference preference13, SwitchPreference preference14, SwitchPreference preference15, Preference preference16, Preference preference17, Preference preference18, SwitchPreference preference19, EditTextPreference preference20) {
        settingsFragment = settingsFragment2;
        cameraPref = preference;
        streamCategory = preferenceCategory;
        recordPref = preference2;
        streamPref = preference3;
        checkPref = checkBoxPreference;
        bindInterfacePref = preference4;
        scanModePref = preference5;
        videoSizePref = preference6;
        videoCodecPref = preference7;
        deviceNamePref = editTextPreference;
        secondariesPref = preference8;
        slaveDefaultPref = preference9;
        broadcastTypePref = preference10;
        streamTypePref = preference11;
        liveIndicatorsCategory = preferenceCategory2;
        liveIndicatorsPref = preference12;
        fullScreenPref = preference13;
        graphicsPref = preference14;
        deleteGraphicsPref = preference15;
        fluencyPref = preference16;
        bitratePref = preference17;
        fpsPref = preference18;
        debugPref = preference19;
        customUrlPref = preference20;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // A one-element array holds the only key that gets a list summary refresh. Calling equals
        // on the constant means a null key does not throw at this point.
        if (new String[]{"pref_video_orientation"}[0].equals(str)) {
            this.settingsFragment.updateListSummary(str);
        }
        SettingsFragment settingsFragment = this.settingsFragment;
        // Runs for every key, before the dispatch below. resetPref.first is enabled only while
        // some setting differs from its default, so setting a value back to its default can
        // disable reset again.
        settingsFragment.resetPref.first.setEnabled(!App.self().areAllSettingsDefault());
        PreferenceCategory preferenceCategory = this.liveIndicatorsCategory;
        // pref_video_orientation already went through updateListSummary above, so it gets both
        // refreshes.
        if (str.equals("pref_video_orientation")) {
            this.settingsFragment.updateVideoOrientationPrefs();
        } else {
            // On a camera change, the summary, orientation lock, camera-dependent preferences and
            // orientation preferences are refreshed in this order, and only then is the stream
            // category adjusted.
            if (str.equals("pref_camera")) {
                this.settingsFragment.setSummaryFromArray(sharedPreferences, this.cameraPref, "pref_camera", R.array.pref_video_source_list);
                App.self().lockOrintation4UvcIfRequired();
                this.settingsFragment.updateCameraSourcePrefs();
                this.settingsFragment.updateVideoOrientationPrefs();
                // A missing stream type reads as an empty string.
                String string = sharedPreferences.getString("pref_stream_type", "");
                // A camera equal to previewValues[2] removes the stream options entirely and
                // forces stream recording off. That write re-enters this listener with
                // pref_stream_record, which refreshes recordPref's summary.
                if (sharedPreferences.getString(str, "").equals(this.settingsFragment.previewValues[2])) {
                    this.streamCategory.removeAll();
                    this.settingsFragment.getPreferenceScreen().removePreference(this.streamCategory);
                    sharedPreferences.edit().putBoolean("pref_stream_record", false).apply();
                } else if (!string.equals(this.settingsFragment.graphicsValues[3]) && !string.equals(this.settingsFragment.graphicsValues[4])) {
                    this.settingsFragment.getPreferenceScreen().addPreference(this.streamCategory);
                    this.streamCategory.addPreference(this.recordPref);
                    this.streamCategory.addPreference(this.streamPref);
                    this.streamCategory.addPreference(this.checkPref);
                }
            } else if (str.equals("pref_bind_interface")) {
                // The bind-interface summary is refreshed before the info dialog is shown.
                this.settingsFragment.setSummaryFromArray(sharedPreferences, this.bindInterfacePref, "pref_bind_interface", R.array.pref_bind_interface_list);
                SettingsActivity.showInfoDialog(this.settingsFragment.activity);
                // An absent value counts as "2".
                String string2 = sharedPreferences.getString(str, "2");
                SwitchPreference switchPreference5 = (SwitchPreference) this.settingsFragment.findPreference("is_need_show_secondaries_message");
                // The switch may not be on the screen. When it is, interface "2" enables and
                // checks it, and any other value disables and unchecks it. A change of checked
                // state is persisted, which re-enters this listener under
                // is_need_show_secondaries_message and refreshes the switch's summary.
                if (switchPreference5 != null) {
                    if ("2".equals(string2)) {
                        switchPreference5.setEnabled(true);
                        switchPreference5.setChecked(true);
                    } else {
                        switchPreference5.setEnabled(false);
                        switchPreference5.setChecked(false);
                    }
                }
            } else {
                // Two keys, wifi_camera_scan_mode and pref_wifi_camera_scan_mode, both drive
                // scanModePref's summary, each read from its own key.
                if (str.equals("wifi_camera_scan_mode")) {
                    this.settingsFragment.setSummaryFromArray(sharedPreferences, this.scanModePref, "wifi_camera_scan_mode", R.array.pref_wifi_camera_scan_mode_list);
                } else if (str.equals("pref_wifi_camera_scan_mode")) {
                    this.settingsFragment.setSummaryFromArray(sharedPreferences, this.scanModePref, "pref_wifi_camera_scan_mode", R.array.pref_wifi_camera_scan_mode_list);
                } else if (str.equals("pref_video_size")) {
                    this.settingsFragment.setSummaryFromArray(sharedPreferences, this.videoSizePref, "pref_video_size", R.array.pref_video_size_list);
                } else if (str.equals("pref_video_codec")) {
                    this.settingsFragment.setSummaryFromArray(sharedPreferences, this.videoCodecPref, "pref_video_codec", R.array.pref_video_codec_list);
                    // The user's codec change is marked only once.
                    if (!this.settingsFragment.appConfig.isCodecSettingsChanged()) {
                        this.settingsFragment.appConfig.markCodecSettingsChanged();
                    }
                } else if (str.equals("pref_device_name")) {
                    // An absent name gives a null summary.
                    String string3 = sharedPreferences.getString("pref_device_name", null);
                    this.deviceNamePref.setSummary(string3);
                } else if (str.equals("is_need_show_secondaries_message")) {
                    this.settingsFragment.setSwitchSummary(sharedPreferences, this.secondariesPref, "is_need_show_secondaries_message");
                } else if (str.equals("pref_trusted_devices") || str.equals("pref_ignored_devices")) {
                    // nothing to update for device lists
                } else if (str.equals("pref_slave_default")) {
                    // As in the bind-interface branch, the info dialog is shown after the summary
                    // is refreshed.
                    this.settingsFragment.setSwitchSummary(sharedPreferences, this.slaveDefaultPref, "pref_slave_default");
                    SettingsActivity.showInfoDialog(this.settingsFragment.activity);
                } else if (str.equals("pref_broadcast_type")) {
                    this.settingsFragment.setSummaryFromArray(sharedPreferences, this.broadcastTypePref, "pref_broadcast_type", R.array.pref_broadcast_type_list);
                } else if (str.equals("pref_stream_type")) {
                    // The summary comes from pref_list_stream_type; the rest of the branch decides
                    // which categories stay visible.
                    this.settingsFragment.setSummaryFromArray(sharedPreferences, this.streamTypePref, "pref_stream_type", R.array.pref_list_stream_type);
                    String string4 = sharedPreferences.getString(str, "");
                    String string5 = sharedPreferences.getString("pref_camera", "");
                    boolean zEquals = string4.equals(this.settingsFragment.graphicsValues[3]);
                    // Stream types equal to graphicsValues[3] or graphicsValues[4] remove both
                    // categories and force pref_stream_record and pref_show_viewer_count to false.
                    // Each apply re-enters this listener with that key.
                    if (zEquals || string4.equals(this.settingsFragment.graphicsValues[4])) {
                        this.streamCategory.removeAll();
                        this.settingsFragment.getPreferenceScreen().removePreference(this.streamCategory);
                        sharedPreferences.edit().putBoolean("pref_stream_record", false).apply();
                        // preferenceCategory is liveIndicatorsCategory, taken before the dispatch.
                        preferenceCategory.removeAll();
                        this.settingsFragment.getPreferenceScreen().removePreference(preferenceCategory);
                        sharedPreferences.edit().putBoolean("pref_show_viewer_count", false).apply();
                    } else {
                        // Stream options return unless the camera equals previewValues[2],
                        // mirroring the pref_camera branch.
                        if (!string5.equals(this.settingsFragment.previewValues[2])) {
                            this.settingsFragment.getPreferenceScreen().addPreference(this.streamCategory);
                            this.streamCategory.addPreference(this.recordPref);
                            this.streamCategory.addPreference(this.streamPref);
                            this.streamCategory.addPreference(this.checkPref);
                        }
                        // The findPreference check stops the live indicators category from being
                        // added twice. It is offered only while VideoConfig.mode is 2 or lower.
                        if (VideoConfig.mode <= 2 && this.settingsFragment.getPreferenceScreen().findPreference("pref_live_indicators") == null) {
                            this.settingsFragment.getPreferenceScreen().addPreference(preferenceCategory);
                            preferenceCategory.addPreference(this.liveIndicatorsPref);
                        }
                    }
                } else if (str.equals("pref_enable_full_screen_mode")) {
                    // This branch reads the fragment's own prefs rather than the SharedPreferences
                    // passed in.
                    this.settingsFragment.setSwitchSummary(this.settingsFragment.prefs, this.fullScreenPref, "pref_enable_full_screen_mode");
                } else if (str.equals("pref_use_graphics_mode")) {
                    this.settingsFragment.setSwitchSummary(sharedPreferences, this.graphicsPref, "pref_use_graphics_mode");
                    // Every toggle, on or off, also calls removeGraphicOptions after the summary
                    // update.
                    App.self().removeGraphicOptions();
                } else if (str.equals("pref_delete_graphics_options_on_disable_graphic_mode")) {
                    this.settingsFragment.setSwitchSummary(sharedPreferences, this.deleteGraphicsPref, "pref_delete_graphics_options_on_disable_graphic_mode");
                } else if (str.equals("pref_stream_record")) {
                    this.settingsFragment.setSwitchSummary(sharedPreferences, this.recordPref, "pref_stream_record");
                } else if (str.equals("pref_video_fluency")) {
                    this.settingsFragment.setSummaryFromArray(sharedPreferences, this.fluencyPref, "pref_video_fluency", R.array.pref_video_fluency_list);
                } else if (str.equals("pref_bitrate_max")) {
                    this.settingsFragment.setSummaryFromArray(sharedPreferences, this.bitratePref, "pref_bitrate_max", R.array.pref_bitrate_list);
                } else if (str.equals("pref_fps")) {
                    this.settingsFragment.setSummaryFromArray(sharedPreferences, this.fpsPref, "pref_fps", R.array.pref_fps_list);
                } else if (str.equals("pref_debug_mode")) {
                    this.settingsFragment.setSwitchSummary(sharedPreferences, this.debugPref, "pref_debug_mode");
                } else if (str.equals("pref_player_web_custom_url")) {
                    String string6 = sharedPreferences.getString("pref_player_web_custom_url", null);
                    EditTextPreference editTextPreference = this.customUrlPref;
                    if (string6 == null || string6.isEmpty() || string6.startsWith("http")) {
                        this.settingsFragment.webCustomUrl = string6;
                        editTextPreference.setSummary(sharedPreferences.getString("pref_player_web_custom_url", null));
                    } else {
                        // Invalid URL: restore the previous value and re-add the preference to refresh its UI
                        sharedPreferences.edit().putString("pref_player_web_custom_url", this.settingsFragment.webCustomUrl).apply();
                        // The restore write above re-enters this listener under the same key, this
                        // time with the fallback value.
                        Toast.makeText(this.settingsFragment.getContext(), this.settingsFragment.getString(R.string.invalid_url__current_value_is_not_changed), Toast.LENGTH_SHORT).show();
                        ((PreferenceCategory) ((PreferenceScreen) this.settingsFragment.findPreference("preference_screen")).findPreference("preference_cat_omni_player")).removePreference(editTextPreference);
                        ((PreferenceCategory) ((PreferenceScreen) this.settingsFragment.findPreference("preference_screen")).findPreference("preference_cat_omni_player")).addPreference(editTextPreference);
                    }
                }
            }
        }
        // Runs after every key, whether a branch handled it or not. The change is passed on to the
        // AudioSourceManager instance's prefListener only when an instance exists and its released
        // flag is true.
        AudioSourceManager audioSourceManager = AudioSourceManager.instance.get();
        if (audioSourceManager != null && audioSourceManager.released) {
            audioSourceManager.prefListener.onSharedPreferenceChanged(sharedPreferences, str);
        }
    }
}
