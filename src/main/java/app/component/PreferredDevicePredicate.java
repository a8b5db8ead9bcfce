package app.component;

import app.config.ValueUtils;

import android.media.AudioDeviceInfo;

import java.util.function.Predicate;

// Predicate — filters out excluded device types and keeps only the first built-in mic
public final class PreferredDevicePredicate implements Predicate<AudioDeviceInfo> {

    /**
     * Shared one-element array so the flag persists across test calls; use a fresh one per pass.
     */
    public final boolean[] builtinMicSeen; // dedup flag for built-in mic

    public PreferredDevicePredicate(boolean[] dedupFlag) {
        this.builtinMicSeen = dedupFlag;
    }

    @Override
    public final boolean test(AudioDeviceInfo deviceInfo) {
        if (ValueUtils.containsInt(deviceInfo.getType(), AudioSourceManager.excludedTypes)) {
            return false;
        }

        // Type 15 is the built-in mic; only its first occurrence passes.
        if (deviceInfo.getType() == 15) {
            if (this.builtinMicSeen[0]) {
                return false;
            }
            this.builtinMicSeen[0] = true;
        }

        return true;
    }
}
