/*
 * Closes the device dialog when the camera preference changes and App's check on the selected
 * camera returns true; other keys are ignored.
 */
package app.audio.picker;

import android.content.SharedPreferences;

import obtetec.poc_3dinnotech.app.App;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final app.audio.picker.DeviceDialogFragment fragment;

    public PrefsChangeListener(DeviceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("pref_camera")) {
            if (App.self().isSelectedCameraKiloviewExternal()) {
                fragment.dismiss();
            }
        }
    }
}
