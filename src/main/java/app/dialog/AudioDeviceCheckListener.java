/*
 * Reacts to the radio button for one audio input: when it becomes checked, the microphone is
 * unmuted if muted and that button's device is saved as the only preferred source. Unchecking does
 * nothing.
 */
package app.dialog;

import android.media.AudioDeviceInfo;
import android.widget.CompoundButton;

import java.util.Arrays;
import java.util.Map;

import app.component.AudioSourceManager;
import obtetec.poc_3dinnotech.app.App;

public final class AudioDeviceCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Assigned by the caller right after construction; it must be set before the first check,
     * because its key is read then.
     */
    public Map.Entry<AudioDeviceInfo, String> entry;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            if (App.self().isMicMuted()) {
                App.self().setMicMute(false);
            }
            AudioSourceManager.savePreference(Arrays.asList(this.entry.getKey()));
        }
    }
}
