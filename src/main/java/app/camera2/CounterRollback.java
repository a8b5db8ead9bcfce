/*
 * Undoes one link report's contribution to a session's one-second window counters. updateStats
 * schedules one per report, and the deltas stored here are the exact amounts that report added.
 */
package app.camera2;

import app.camera2.ConnectionManager.ClientSession;

public final class CounterRollback implements Runnable {
    private final int txCountDelta, rxCountDelta, rxBytesDelta, txBytesDelta, errorDelta, retryDelta,
            dropDelta, feedbackDelta;
    private final ClientSession c;

    public CounterRollback(ClientSession c, int txCountDelta, int rxCountDelta, int rxBytesDelta,
                           int txBytesDelta, int retryDelta, int dropDelta, int errorDelta, int feedbackDelta) {
        this.c = c;
        this.txCountDelta = txCountDelta;
        this.rxCountDelta = rxCountDelta;
        this.rxBytesDelta = rxBytesDelta;
        this.txBytesDelta = txBytesDelta;
        this.errorDelta = errorDelta;
        this.retryDelta = retryDelta;
        this.dropDelta = dropDelta;
        this.feedbackDelta = feedbackDelta;
    }

    /**
     * Subtracts each delta with an atomic add, so it can run alongside new reports without taking
     * the manager's lock.
     */
    @Override
    public final void run() {
        final ClientSession c = this.c;
        c.rxBytesWindow.addAndGet(-rxBytesDelta);
        c.txBytesWindow.addAndGet(-txBytesDelta);
        c.rxPacketsWindow.addAndGet(-rxCountDelta);
        c.txPacketsWindow.addAndGet(-txCountDelta);
        c.rxRetryWindow.addAndGet(-retryDelta);
        c.rxDropWindow.addAndGet(-dropDelta);
        c.rxErrorWindow.addAndGet(-errorDelta);
        c.feedbackWindow.addAndGet(-feedbackDelta);
    }
}
