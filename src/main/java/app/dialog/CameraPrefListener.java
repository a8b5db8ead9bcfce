/*
 * Shared-preferences listener for the audio sheet. When the camera preference key changes and App
 * reports the selected camera as external, it posts a CallbackRunnable for the fragment onto the
 * fragment's root layout.
 */
package app.dialog;

import android.content.SharedPreferences;

import app.ui.dialogs.CallbackRunnable;
import obtetec.poc_3dinnotech.app.App;

public final class CameraPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final AudioSettingsFragment fragment;

    public CameraPrefListener(AudioSettingsFragment audioSettingsFragment) {
        this.fragment = audioSettingsFragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // Keys other than this one are ignored, and so is a null key.
        if ("pref_camera".equals(str)) {
            boolean isSelectedCameraKiloviewExternal = App.self().isSelectedCameraKiloviewExternal();
            AudioSettingsFragment audioSettingsFragment = this.fragment;
            if (isSelectedCameraKiloviewExternal) {
                // Posting to rootLayout runs the work on the UI thread after this callback
                // returns. rootLayout must be non-null, which holds while the listener is
                // registered, from onResume until onDestroyView.
                audioSettingsFragment.rootLayout.post(new CallbackRunnable(audioSettingsFragment, 6));
            }
        }
    }
}
