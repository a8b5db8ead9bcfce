/*
 * Builds the app's settings screen from the settings XML resource and keeps its visible options in
 * line with stored preferences, device state and app-wide flags read through App.self(). onCreate
 * loads the layout and caches several (preference, parent group) pairs so that togglePreference
 * can later detach and re-attach them to the same group. It then fills in summaries, disables
 * options in offline mode and removes categories according to the video mode, the license id and
 * the charging state. A SettingsPrefChangeListener built at the end of onCreate receives
 * shared-preference changes only between onResume and onPause, while UsbReceiver, registered in
 * onCreate and unregistered in onDestroy, shows or hides the external encoder option on
 * "usb.update" broadcasts.
 */
package app.settings;

import app.config.AppPreferences;
import app.config.DefaultValues;
import app.dialogs.DispatchRunnable;
import camera.video.VideoConfig;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.util.Pair;

import com.serenegiant.system.BuildCheck;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.SettingsActivity;
import obtetec.poc_3dinnotech.app.App;

public class SettingsFragment extends PreferenceFragment {
   public static final int DEFAULT_INDEX = 0;
   public Activity activity;
   public String[] graphicsValues;
   public String[] previewValues;
   public String webCustomUrl;
   public Preference externalEncoderPref;
   public SettingsPrefChangeListener prefChangeListener;
   public SharedPreferences prefs;
   public AppPreferences appConfig;
   public DispatchRunnable mediaHelper;
   /**
    * Final, so the exact instance registered in onCreate is the one unregistered in onDestroy.
    */
   public final UsbReceiver usbReceiver = new UsbReceiver();
   /**
    * Read once when the fragment is constructed; when false, onCreate removes the omni player
    * category.
    */
   public final boolean showAmsExports = App.self().getRemoteConfigBooleanParam("SHOW_AMS_EXPORTS_AND_USE_LOGIC");
   /**
    * Each pair holds a preference and the group it was found in; the pairs stay null until
    * onCreate fills them, and togglePreference ignores a null pair, so a key missing from the XML
    * turns toggling into a no-op.
    */
   public Pair<Preference, PreferenceGroup> graphicsCategory = null;
   public Pair<Preference, PreferenceGroup> previewCategory = null;
   public Pair<Preference, PreferenceGroup> orientationPref = null;
   public Pair<Preference, PreferenceGroup> portraitAspectPref = null;
   public Pair<Preference, PreferenceGroup> landscapeAspectPref = null;
   public Pair<Preference, PreferenceGroup> resetPref = null;
   public final DefaultValues prefDefaults = App.self().getPrefDefaults();

   /**
    * Depth-first search in child order that tests a child's key before descending into it, so a
    * group whose own key matches is returned itself; a nested hit returns its direct parent as
    * second, e.g. a preference inside a category inside the screen yields (preference, category);
    * null when no match. key must be non-null, while children without a key are simply skipped.
    */
   public static Pair findPreferenceInGroup(PreferenceGroup pg, CharSequence key) {
      for(int i = 0; i < pg.getPreferenceCount(); ++i) {
         Preference p = pg.getPreference(i);
         if (key.equals(p.getKey())) {
            return new Pair(p, pg);
         }

         if (p instanceof PreferenceGroup) {
            Pair pair = findPreferenceInGroup((PreferenceGroup)p, key);
            if (pair != null) {
               return pair;
            }
         }
      }

      return null;
   }

   /**
    * Whether the preference is attached is checked only inside its recorded parent; showing adds
    * it back only when absent, so repeated calls never duplicate it, and hiding removes it from
    * whichever group the search found it in.
    */
   public static void togglePreference(Pair<Preference, PreferenceGroup> pair, boolean visible) {
      if (pair != null) {
         Pair<Preference, PreferenceGroup> found = findPreferenceInGroup((PreferenceGroup)pair.second, ((Preference)pair.first).getKey());
         if (visible) {
            if (found == null) {
               ((PreferenceGroup)pair.second).addPreference((Preference)pair.first);
            }
         } else if (found != null) {
            ((PreferenceGroup)found.second).removePreference((Preference)found.first);
         }
      }
   }

   /**
    * Searches the whole screen, so it is only meaningful after addPreferencesFromResource has
    * built the screen.
    */
   public final Pair<Preference, PreferenceGroup> findPairByKey(String key) {
      return findPreferenceInGroup(this.getPreferenceScreen(), key);
   }

   /**
    * The stored value is a string holding an index into the summary array, and "0" is used when
    * nothing is stored, e.g. a stored "2" shows values[2]; a non-numeric value throws
    * NumberFormatException and an index past the array's end throws
    * ArrayIndexOutOfBoundsException.
    */
   public final void setSummaryFromArray(SharedPreferences prefs, Preference pref, String name, int arrayRes) {
      int prefValue = Integer.parseInt(prefs.getString(name, "0"));
      String[] values = this.activity.getResources().getStringArray(arrayRes);
      pref.setSummary(values[prefValue]);
   }

   /**
    * The on/off summary follows the stored value, not the widget, and the widget is set only when
    * it disagrees, so both end up matching what is stored; a missing key reads as off.
    */
   public final void setSwitchSummary(SharedPreferences prefs, SwitchPreference pref, String name) {
      boolean checked = prefs.getBoolean(name, false);
      String summary = this.activity.getResources().getString(checked ? R.string.on : R.string.off);
      pref.setSummary(summary);
      if (pref.isChecked() != checked) {
         pref.setChecked(checked);
      }

   }

   /**
    * Falls back to the default from prefDefaults when the key is not stored; with neither a stored
    * nor a default value nothing changes.
    */
   public final void updateListSummary(String key) {
      Pair<Preference, PreferenceGroup> pair = this.findPairByKey(key);
      if (pair != null) {
         // Despite its name this holds the default for whatever key is passed in.
         String cameraType = this.prefDefaults.values.get(key);
         String selected = this.prefs.getString(key, cameraType);
         if (selected != null) {
            // For lists the summary is the human-readable entry at the index where the stored
            // value matches entryValues, e.g. entryValues {"0","1"} with a stored "1" shows
            // getEntries()[1]; with no match the old summary is left as is. Other preference types
            // show the raw stored string.
            if (pair.first instanceof ListPreference) {
               ListPreference pref = (ListPreference)pair.first;
               CharSequence[] entryValues = pref.getEntryValues();
               int optionIndex = -1;
               if (entryValues != null) {
                  for(int i = 0; i < entryValues.length; ++i) {
                     if (selected.equals(entryValues[i])) {
                        optionIndex = i;
                        break;
                     }
                  }
               }

               if (optionIndex >= 0) {
                  pref.setSummary(pref.getEntries()[optionIndex]);
               }
            } else {
               ((Preference)pair.first).setSummary(selected);
            }
         }

      }
   }

   /**
    * Three outcomes: landscape orientation or the external camera shows only the landscape aspect
    * option, auto mode shows both, and any other case shows only the portrait one.
    */
   public final void updateVideoOrientationPrefs() {
      if (!App.self().isInLandscapeModeVideoOrientation() && !App.self().isSelectedCameraKiloviewExternal()) {
         if (App.self().isInAutoVideoOrientationMode()) {
            togglePreference(this.portraitAspectPref, true);
            togglePreference(this.landscapeAspectPref, true);
         } else {
            togglePreference(this.portraitAspectPref, true);
            togglePreference(this.landscapeAspectPref, false);
         }
      } else {
         togglePreference(this.portraitAspectPref, false);
         togglePreference(this.landscapeAspectPref, true);
      }

   }

   /**
    * Preview is always shown, while orientation is hidden for the external camera, and graphics
    * additionally needs OpenGL; the orientation summary is refreshed only while that option is
    * visible.
    */
   public final void updateCameraSourcePrefs() {
      boolean kiloview = App.self().isSelectedCameraKiloviewExternal();
      togglePreference(this.previewCategory, true);
      togglePreference(this.orientationPref, !kiloview);
      if (!kiloview) {
         this.updateListSummary("pref_video_orientation");
      }

      togglePreference(this.graphicsCategory, !kiloview && App.self().isOpenGlAvailable());
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // The order below matters: the XML must be loaded before any lookup, and the pairs must be
      // captured before anything is removed so togglePreference knows each preference's original
      // parent.
      super.onCreate(savedInstanceState);
      this.activity = this.getActivity();
      // Requires arguments to be set; a missing "offline_mode" key reads as false.
      boolean offlineMode = this.getArguments().getBoolean("offline_mode");
      this.graphicsValues = this.getResources().getStringArray(R.array.pref_graphics_screen_mode_values);
      this.previewValues = this.getResources().getStringArray(R.array.pref_camera_view_mode_values);
      this.addPreferencesFromResource(R.xml.settings);
      // The reset option is used right away, so the XML must contain this key.
      this.resetPref = this.findPairByKey("pref_reset_to_defaults");
      ((Preference)this.resetPref.first).setOnPreferenceClickListener(new ResetSettingsClickListener(this));
      this.graphicsCategory = this.findPairByKey("pref_cat_graphics");
      this.previewCategory = this.findPairByKey("pref_cat_preview");
      this.portraitAspectPref = this.findPairByKey("pref_match_aspect_ratio_portrait");
      this.landscapeAspectPref = this.findPairByKey("pref_match_aspect_ratio_landscape");
      this.orientationPref = this.findPairByKey("pref_video_orientation");
      this.appConfig = AppPreferences.getInstance();
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
      // Needs only the cached pairs, so it can run before the shared preferences are read.
      this.updateVideoOrientationPrefs();
      ((Preference)this.resetPref.first).setEnabled(!App.self().areAllSettingsDefault());
      // 4 = Context.RECEIVER_NOT_EXPORTED
      if (BuildCheck.isAPI34()) {
         // The three-argument overload is only used on API 34 and above; older versions take the
         // two-argument form.
         this.getContext().registerReceiver(this.usbReceiver, new IntentFilter("usb.update"), 4);
      } else {
         this.getContext().registerReceiver(this.usbReceiver, new IntentFilter("usb.update"));
      }

      Preference pCamera = this.findPreference("pref_camera");
      this.setSummaryFromArray(this.prefs, pCamera, "pref_camera", R.array.pref_camera_summaries);
      // Removed without being cached, so unlike the toggled options this switch cannot be brought
      // back while the fragment lives.
      if (!App.self().anyMulticam()) {
         Pair<Preference, PreferenceGroup> subCams = this.findPairByKey("pref_enable_subcams_selection");
         if (subCams != null) {
            ((PreferenceGroup)subCams.second).removePreference((Preference)subCams.first);
         }
      }

      Preference pBindInterface = this.findPreference("pref_bind_interface");
      pBindInterface.setEnabled(!offlineMode);
      // Offline, the option is disabled and shows a fixed string resource instead of the stored
      // choice.
      if (!offlineMode) {
         this.setSummaryFromArray(this.prefs, pBindInterface, "pref_bind_interface", R.array.pref_bind_interface_summaries);
      } else {
         pBindInterface.setSummary(this.getString(2131952421));
      }

      SwitchPreference pForceSlave = (SwitchPreference)this.findPreference("pref_slave_default");
      pForceSlave.setEnabled(!offlineMode);
      SwitchPreference pRemoteControl = (SwitchPreference)this.findPreference("pref_remote_control");
      pRemoteControl.setEnabled(!offlineMode);
      SwitchPreference pEnableWebPlayer = (SwitchPreference)this.findPreference("pref_enable_webview_player");
      pEnableWebPlayer.setEnabled(!offlineMode);
      SwitchPreference pSecondariesMessage = (SwitchPreference)this.findPreference("is_need_show_secondaries_message");
      // "2" is also the default, so a missing key counts as a match; otherwise the secondaries
      // message switch is disabled and unchecked.
      boolean isWorddIP = "2".equals(this.prefs.getString("pref_bind_interface", "2"));
      pSecondariesMessage.setEnabled(!offlineMode && isWorddIP);
      if (!isWorddIP) {
         pSecondariesMessage.setChecked(false);
      }

      Preference pWiFiCamScanMode = this.findPreference("pref_wifi_camera_scan_mode");
      this.setSummaryFromArray(this.prefs, pWiFiCamScanMode, "pref_wifi_camera_scan_mode", R.array.pref_wifi_camera_scan_mode_summaries);
      Preference pVideoSize = this.findPreference("pref_video_size");
      this.setSummaryFromArray(this.prefs, pVideoSize, "pref_video_size", R.array.pref_video_size_summaries);
      Preference pVideoCodec = this.findPreference("pref_video_codec");
      this.setSummaryFromArray(this.prefs, pVideoCodec, "pref_video_codec", R.array.pref_video_codec_summaries);
      EditTextPreference pDeviceName = (EditTextPreference)this.findPreference("pref_device_name");
      pDeviceName.setSummary(this.prefs.getString("pref_device_name", (String)null));
      // These lookups return the same preferences found above, so the earlier setEnabled calls
      // still apply.
      pForceSlave = (SwitchPreference)this.findPreference("pref_slave_default");
      this.setSwitchSummary(this.prefs, pForceSlave, "pref_slave_default");
      pSecondariesMessage = (SwitchPreference)this.findPreference("is_need_show_secondaries_message");
      this.setSwitchSummary(this.prefs, pSecondariesMessage, "is_need_show_secondaries_message");
      pRemoteControl = (SwitchPreference)this.findPreference("pref_remote_control");
      this.setSwitchSummary(this.prefs, pRemoteControl, "pref_remote_control");
      SwitchPreference pStreamRecord = (SwitchPreference)this.findPreference("pref_stream_record");
      this.setSwitchSummary(this.prefs, pStreamRecord, "pref_stream_record");
      SwitchPreference pLiveIndicator = (SwitchPreference)this.findPreference("pref_show_viewer_count");
      this.setSwitchSummary(this.prefs, pLiveIndicator, "pref_show_viewer_count");
      // setSwitchSummary above still syncs the checked state; its on/off summary is then replaced
      // by this fixed description.
      pLiveIndicator.setSummary(R.string.pref_live_indicator_description);
      Preference pBrowseRecords = this.findPreference("pref_browse_recorded_videos");
      pBrowseRecords.setOnPreferenceClickListener(new RecordedStreamsClickListener(this));
      PreferenceCategory pLiveIndicatorsCategory = (PreferenceCategory)this.findPreference("pref_live_indicators");
      // The stored value is forced to false along with hiding the category, so the setting cannot
      // stay on while it cannot be seen.
      if (VideoConfig.mode > 2) {
         this.getPreferenceScreen().removePreference(pLiveIndicatorsCategory);
         this.prefs.edit().putBoolean("pref_show_viewer_count", false).apply();
      }

      CheckBoxPreference pDisableRecord = (CheckBoxPreference)this.findPreference("pref_auto_disable_record");
      pDisableRecord.setSummary(R.string.pref_record_auto_disable_battery_sum);
      PreferenceCategory pRecordCategory = (PreferenceCategory)this.findPreference("pref_cat_record");
      // Same pattern: the record category goes away and stream recording is stored as off.
      if (VideoConfig.mode > 2 || App.self().getSelectedCameraType() == 2) {
         this.getPreferenceScreen().removePreference(pRecordCategory);
         this.prefs.edit().putBoolean("pref_stream_record", false).apply();
      }

      // The auto-disable checkbox is usable only while stream recording is on; the listener keeps
      // it in step when the switch changes.
      pDisableRecord.setEnabled(pStreamRecord.isChecked());
      pStreamRecord.setOnPreferenceChangeListener(new BatteryCheckChangeListener(this, pDisableRecord));
      pEnableWebPlayer = (SwitchPreference)this.findPreference("pref_enable_webview_player");
      this.setSwitchSummary(this.prefs, pEnableWebPlayer, "pref_enable_webview_player");
      EditTextPreference pEnterUrlPlayer = (EditTextPreference)this.findPreference("pref_player_web_custom_url");
      pEnterUrlPlayer.setSummary(this.prefs.getString("pref_player_web_custom_url", (String)null));
      // A snapshot taken at creation; later edits to the URL do not update this field here.
      this.webCustomUrl = this.prefs.getString("pref_player_web_custom_url", (String)null);
      if (VideoConfig.mode >= 3) {
         Preference pOmniCategory = this.findPreference("preference_cat_omni_player");
         this.getPreferenceScreen().removePreference(pOmniCategory);
      }

      // The null check is needed because the block above may already have removed this category,
      // after which findPreference returns null.
      if (!this.showAmsExports) {
         Preference pOmniCategory = this.findPreference("preference_cat_omni_player");
         if (pOmniCategory != null) {
            this.getPreferenceScreen().removePreference(pOmniCategory);
         }
      }

      Preference pMaxBit = this.findPreference("pref_bitrate_max");
      this.setSummaryFromArray(this.prefs, pMaxBit, "pref_bitrate_max", R.array.pref_max_bitrate_summaries);
      SwitchPreference pfullScreenMode = (SwitchPreference)this.findPreference("pref_enable_full_screen_mode");
      this.setSwitchSummary(this.prefs, pfullScreenMode, "pref_enable_full_screen_mode");
      SwitchPreference puseGraphicsMode = (SwitchPreference)this.findPreference("pref_use_graphics_mode");
      this.setSwitchSummary(this.prefs, puseGraphicsMode, "pref_use_graphics_mode");
      SwitchPreference pdeleteGraphicsOptionsOnDisableGraphicMode = (SwitchPreference)this.findPreference("pref_delete_graphics_options_on_disable_graphic_mode");
      this.setSwitchSummary(this.prefs, pdeleteGraphicsOptionsOnDisableGraphicMode, "pref_delete_graphics_options_on_disable_graphic_mode");
      pdeleteGraphicsOptionsOnDisableGraphicMode.setEnabled(puseGraphicsMode.isChecked());
      // Keeps the delete-graphics-options switch enabled only while graphics mode is checked.
      puseGraphicsMode.setOnPreferenceChangeListener(new SwitchChangeListener(pdeleteGraphicsOptionsOnDisableGraphicMode));
      Preference pStreamMode = this.findPreference("pref_stream_type");
      pStreamMode.setEnabled(!offlineMode);
      if (!offlineMode) {
         this.setSummaryFromArray(this.prefs, pStreamMode, "pref_stream_type", R.array.pref_stream_type_summaries);
      } else {
         pStreamMode.setSummary(this.getString(R.string.stream_mode_offline));
      }

      Preference pBroadcastType = this.findPreference("pref_broadcast_type");
      pBroadcastType.setEnabled(!offlineMode);
      // Unlike the stream type and bind interface, this summary is set from the stored value even
      // in offline mode.
      this.setSummaryFromArray(this.prefs, pBroadcastType, "pref_broadcast_type", R.array.pref_broadcast_type_summaries);
      Preference pVideoFluency = this.findPreference("pref_video_fluency");
      pVideoFluency.setEnabled(!offlineMode);
      this.setSummaryFromArray(this.prefs, pVideoFluency, "pref_video_fluency", R.array.pref_fluency_summaries);
      Preference pVideoFPS = this.findPreference("pref_fps");
      this.setSummaryFromArray(this.prefs, pVideoFPS, "pref_fps", R.array.pref_fps_summaries);
      SwitchPreference pDebugMode = (SwitchPreference)this.findPreference("pref_debug_mode");
      this.setSwitchSummary(this.prefs, pDebugMode, "pref_debug_mode");
      this.findPreference("pref_trusted_devices").setEnabled(!offlineMode);
      this.findPreference("pref_ignored_devices").setEnabled(!offlineMode);
      this.findPreference("pref_delete_account").setOnPreferenceClickListener(new RunClickListener(this));
      this.externalEncoderPref = this.findPreference("pref_external_encoder");
      Preference enableTetheringPref = this.findPreference("pref_enable_usb");
      // Tapping the preference launches this intent, which names the system settings app's
      // tethering screen.
      Intent intent = new Intent("android.intent.action.MAIN", null);
      intent.addCategory("android.intent.category.LAUNCHER");
      intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.TetherSettings"));
      intent.setFlags(268435456);
      enableTetheringPref.setIntent(intent);
      SettingsActivity activity = (SettingsActivity)this.getActivity();
      // Hide the external encoder option unless the device is on AC (1) or USB (2) power
      Intent batteryStatus = this.activity.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
      int chargePlug = batteryStatus.getIntExtra("plugged", -1);
      boolean usbCharge = chargePlug == 2;
      boolean powerChargePlug = chargePlug == 1;
      if (!usbCharge && !powerChargePlug) {
         Preference pExternalEncoder = this.externalEncoderPref;
         PreferenceScreen preferenceScreen = (PreferenceScreen)this.findPreference("preference_screen");
         preferenceScreen.removePreference(pExternalEncoder);
      }

      // The intro entry stays only for license permission id 3.
      if (AppPreferences.getInstance().getLicensePermissionId() != 3) {
         Preference introPref = this.findPreference("preference_intro");
         this.getPreferenceScreen().removePreference(introPref);
      }

      // For license permission id 4 the secondaries message switch is taken out of the transport
      // category.
      if (AppPreferences.getInstance().getLicensePermissionId() == 4) {
         PreferenceCategory transportCategory = (PreferenceCategory)this.findPreference("transport_category");
         transportCategory.removePreference(pSecondariesMessage);
      }

      // Built after all removals, so it also holds references to preferences that are no longer on
      // screen.
      this.prefChangeListener = new SettingsPrefChangeListener(this, pCamera, pRecordCategory, pStreamRecord, pBrowseRecords, pDisableRecord, pBindInterface, pWiFiCamScanMode, pVideoSize, pVideoCodec, pDeviceName, pSecondariesMessage, pForceSlave, pBroadcastType, pStreamMode, pLiveIndicatorsCategory, pLiveIndicator, pfullScreenMode, puseGraphicsMode, pdeleteGraphicsOptionsOnDisableGraphicMode, pVideoFluency, pMaxBit, pVideoFPS, pDebugMode, pEnterUrlPlayer);
      // Runs last because updateListSummary needs prefs, which is set above.
      this.updateCameraSourcePrefs();
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Pairs with the registration in onCreate; the receiver stays active while the fragment is
      // paused.
      this.getActivity().unregisterReceiver(this.usbReceiver);
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Stops change callbacks while the screen is not in the foreground.
      this.prefs.unregisterOnSharedPreferenceChangeListener(this.prefChangeListener);
   }

   @Override
   public final void onResume() {
      super.onResume();
      // prefChangeListener already exists here because onCreate always runs before onResume.
      this.prefs.registerOnSharedPreferenceChangeListener(this.prefChangeListener);
   }

   /**
    * Reacts to "usb.update" broadcasts: the "usb" extra adds the external encoder option to the
    * screen when true and removes it when false or missing, always using the reference cached in
    * onCreate.
    */
   public final class UsbReceiver extends BroadcastReceiver {
      @Override
      public final void onReceive(Context context, Intent intent) {
         boolean connected = intent.getBooleanExtra("usb", false);
         if (connected) {
            Preference pExternalEncoder = SettingsFragment.this.externalEncoderPref;
            PreferenceScreen preferenceScreen = (PreferenceScreen)SettingsFragment.this.findPreference("preference_screen");
            preferenceScreen.addPreference(pExternalEncoder);
         } else {
            Preference pExternalEncoder = SettingsFragment.this.externalEncoderPref;
            PreferenceScreen preferenceScreen = (PreferenceScreen)SettingsFragment.this.findPreference("preference_screen");
            preferenceScreen.removePreference(pExternalEncoder);
         }

      }
   }
}
