/*
 * Tracks periods when the bitrate reported by a BitrateController drops, and how often and how
 * long those periods last. One shared monitor is handed out through a WeakReference. Its inner
 * MonitorThread polls source, opens a downgrade on a drop and closes it through endDowngrade.
 * Closing a downgrade appends that downgrade's lowest reading to history, adds the elapsed time to
 * downgradedDuration and increments changeCount. source, history and downgradedDuration must be
 * set before the thread runs, because run reads source and endDowngrade adds to the other two.
 */
package app.monitor;

import camera.video.VideoConfig;
import video.BitrateController;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;

public final class BitrateMonitor {

    /**
     * The weak reference lets the monitor be collected once no caller holds it; getInstance then
     * builds a fresh one with zeroed counters.
     */
    public static WeakReference<BitrateMonitor> instance = new WeakReference<>(null);

    public BitrateController source;
    /**
     * Number of completed downgrades; only endDowngrade increments it.
     */
    public int changeCount;
    /**
     * Lowest bitrate of each completed downgrade, in the order the downgrades ended.
     */
    public ArrayList history;
    /**
     * Lowest reading seen since the thread was built; endDowngrade does not reset it.
     */
    public int lowestBitrate;
    /**
     * Total downgraded time, extended by the elapsed milliseconds of each downgrade as it ends.
     */
    public Duration downgradedDuration;
    /**
     * Wall-clock start of the open downgrade, or null when none is open; this null check keeps a
     * downgrade from being opened twice or closed twice.
     */
    public Long downgradeStartMillis;
    public MonitorThread monitorThread;
    /**
     * Lowest reading within the current downgrade; reset to VideoConfig.bitrate when that
     * downgrade ends.
     */
    public int minBitrateSinceChange;

    public BitrateMonitor() {
        this.source = null;
        this.changeCount = 0;
        this.history = null;
        this.downgradeStartMillis = null;
        this.monitorThread = null;
    }

    /**
     * Synchronized so that two callers can't each build a separate monitor while the reference is
     * empty.
     */
    public static synchronized BitrateMonitor getInstance() {
        BitrateMonitor self = instance.get();
        if (self == null) {
            BitrateMonitor monitor = new BitrateMonitor();
            instance = new WeakReference<>(monitor);
            self = monitor;
        }
        return self;
    }

    /**
     * Polls source every 100 ms. A drop below the previous reading opens a downgrade, and a rise
     * that reaches at least VideoConfig.bitrate closes it.
     */
    public final class MonitorThread extends Thread {
        public int previousBitrate;
        public int currentBitrate;
        public volatile boolean running;
        public final Object[] lock;

        public MonitorThread() {
            this.running = false;
            this.lock = new Object[0];
            // Starting from the configured bitrate means a first reading below it already counts
            // as a drop.
            this.previousBitrate = VideoConfig.bitrate;
            // Both minima start at the chosen bitrate, so the first drop lowers them.
            BitrateMonitor.this.lowestBitrate = VideoConfig.bitrate;
            BitrateMonitor.this.minBitrateSinceChange = VideoConfig.bitrate;
        }

        /**
         * Does nothing when no downgrade is open. Example: a downgrade opened at 10 000 ms and
         * closed at 12 500 ms adds 2 500 ms to downgradedDuration.
         */
        public final void endDowngrade() {
            BitrateMonitor self = BitrateMonitor.this;
            if (self.downgradeStartMillis != null) {
                self.history.add(self.minBitrateSinceChange);

                self.minBitrateSinceChange = VideoConfig.bitrate;

                long now = System.currentTimeMillis();
                long elapsed = now - self.downgradeStartMillis;
                self.downgradedDuration = self.downgradedDuration.plusMillis(elapsed);

                self.downgradeStartMillis = null;
                self.changeCount++;
            }
        }

        @Override
        public final void run() {
            while (!this.isInterrupted()) {
                this.currentBitrate = BitrateMonitor.this.source.currentBitrate.get();

                int currentBitrate = this.currentBitrate;
                int oldBitrate = this.previousBitrate;

                // Example with VideoConfig.bitrate 4000: readings 4000, 3000, 3500, 4000 open a
                // downgrade at 3000; 3500 is a rise but stays below 4000, so the downgrade stays
                // open; 4000 ends it and records 3000. Further drops inside an open downgrade only
                // lower the minima and keep the original start time.
                if (currentBitrate < oldBitrate) {
                    if (BitrateMonitor.this.lowestBitrate > this.currentBitrate) {
                        BitrateMonitor.this.lowestBitrate = this.currentBitrate;
                        Integer.toString(this.currentBitrate);
                    }
                    if (BitrateMonitor.this.minBitrateSinceChange > this.currentBitrate) {
                        BitrateMonitor.this.minBitrateSinceChange = this.currentBitrate;
                        Integer.toString(this.currentBitrate);
                    }
                    if (BitrateMonitor.this.downgradeStartMillis == null) {
                        long timestamp = System.currentTimeMillis();
                        BitrateMonitor.this.downgradeStartMillis = timestamp;
                    }
                } else if (currentBitrate > oldBitrate && currentBitrate >= VideoConfig.bitrate) {
                    endDowngrade();
                }

                // Saved after the comparison, so each poll compares against the reading from the
                // poll before.
                this.previousBitrate = this.currentBitrate;

                try {
                    sleep(100L);
                } catch (InterruptedException e) {
                    // Sleeping clears the flag; setting it again ends the loop.
                    interrupt();
                }
            }
        }
    }
}
