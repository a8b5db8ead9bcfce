/*
 * Shares the latest stereo peaks and decibel level between the capture code that writes them and
 * any reader. It is a singleton held through a weak reference, and a synchronized getInstance
 * gives concurrent first calls one instance.
 */
package app.media;

import com.google.common.util.concurrent.AtomicDouble;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class AudioLevels {
    public final AtomicInteger peakLeft = new AtomicInteger(0);
    public final AtomicInteger peakRight = new AtomicInteger(0);
    public final AtomicDouble rmsLevel = new AtomicDouble(0.0);
    public byte[] buffer = null;
    public androidx.core.util.Consumer listener = null;
    public static WeakReference<AudioLevels> instance =
        new WeakReference<>(null);

    public static synchronized AudioLevels getInstance() {
        AudioLevels levels = instance.get();
        // Once the object is collected, the next call builds a fresh instance with zero levels and
        // no listener.
        if (levels == null) {
            levels = new AudioLevels();
            instance = new WeakReference<>(levels);
        }
        return levels;
    }
}
