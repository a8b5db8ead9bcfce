/*
 * Holds a one-byte type, a sync flag and a microsecond offset that computeOffset fills by reading
 * the elapsed-realtime and nanoTime clocks twice.
 */
package app.gl;

import android.os.SystemClock;

public final class ClockSync {
    public static byte DEFAULT_TYPE = (byte) 0;
    public byte type;
    public long offset;
    public boolean synced;

    // Averages two samples of the elapsed-realtime minus monotonic-clock difference, in microseconds.
    public final void computeOffset() {
        long nanoMicros = System.nanoTime() / 1000;
        long uptimeMicrosDiff1 = (SystemClock.elapsedRealtimeNanos() / 1000) - nanoMicros;
        // The two samples read the clocks in opposite order, so averaging them evens out the delay
        // between the paired reads.
        this.offset = (((SystemClock.elapsedRealtimeNanos() / 1000) - (System.nanoTime() / 1000)) + uptimeMicrosDiff1) / 2;
    }
}
