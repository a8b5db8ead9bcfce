/*
 * Maps three preference keys to actions on its AudioSourceManager. A camera change schedules an
 * ActionRunnable5 on App's tpx scheduler, a change to pref_audio_sources runs the manager's
 * callbacks on the calling thread, and the USB-audio default flag re-saves the preferred devices
 * while the selected camera is internal.
 */
package app.component;

import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import app.ui.dialogs.ActionRunnable5;

import obtetec.poc_3dinnotech.app.App;

// Reacts to preference changes that affect the audio source selection
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final AudioSourceManager owner;

    public PreferenceChangeListener(AudioSourceManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        int action = -1;

        // A null key becomes an empty string so the string switch doesn't throw, and then no
        // action runs.
        switch (key == null ? "" : key) {
            case "pref_camera":
                action = 0;
                break;
            case "pref_audio_sources":
                action = 1;
                break;
            case "use_usb_audio_by_default":
                action = 2;
                break;
            default:
                break;
        }

        switch (action) {
            case 0:
                App.self().tpx.schedule(new ActionRunnable5(owner, 10), 100L, TimeUnit.MICROSECONDS);
                return;
            case 1:
                owner.callbacks.runRunnables();
                return;
            case 2:
                if (App.self().isSelectedCameraInternal()) {
                    // Saving rewrites pref_audio_sources, which can bring this listener back
                    // through its callbacks branch.
                    AudioSourceManager.savePreference(AudioSourceManager.preferredDevices());
                }
                break;
            default:
                break;
        }
    }
}
