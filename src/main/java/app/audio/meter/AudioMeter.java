/*
 * Holds a shared standard normal distribution (mean 0, deviation 1), a mutable static short, and
 * per-instance atomic integers plus a concurrent queue of frames. The class has no methods, so
 * callers read and write every field directly.
 */
package app.audio.meter;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.math3.distribution.NormalDistribution;

public final class AudioMeter {
    public static final NormalDistribution noiseModel = new NormalDistribution();
    public static short offset = 0;

    public AtomicInteger count;
    public AtomicInteger drops;

    public AtomicInteger minimum;
    public AtomicInteger peak;
    public AtomicInteger clips;

    public AtomicInteger overflows;
    public AtomicInteger underflows;
    public AtomicInteger resets;

    public ConcurrentLinkedQueue<Frame> samples;

    /**
     * Frame pairs a queue of 16-bit values with a long timestamp; they start as null and 0.
     */
    public static final class Frame {
        public ConcurrentLinkedQueue<Short> values = null;
        public long timestamp = 0;
    }
}
