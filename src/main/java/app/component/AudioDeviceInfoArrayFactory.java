/*
 * Supplies correctly typed arrays to Stream.toArray, so filteredDevices collects its stream into
 * an AudioDeviceInfo[] rather than an Object[].
 */
package app.component;

import android.media.AudioDeviceInfo;

import java.util.function.IntFunction;

// IntFunction — allocates AudioDeviceInfo[] of given size
public final class AudioDeviceInfoArrayFactory implements IntFunction<AudioDeviceInfo[]> {
    @Override
    public final AudioDeviceInfo[] apply(int size) {
        return new AudioDeviceInfo[size];
    }
}
