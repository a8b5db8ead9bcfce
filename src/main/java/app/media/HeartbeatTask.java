package app.media;

import app.camera2.AppHolder;
import app.camera2.PortForwarder;

/**
 * The external encoder's heartbeat, run every 2 s while its forwarder is set up. A box that has
 * not answered discovery for 7.5 s is dropped; otherwise its preview snapshot and signal lock are
 * fetched again.
 */
public final class HeartbeatTask implements Runnable {
    public final RecorderController recorder;
    public final PortForwarder forwarder;

    public HeartbeatTask(RecorderController recorder, PortForwarder forwarder) {
        this.recorder = recorder;
        this.forwarder = forwarder;
    }

    @Override
    public final void run() {
        // A forwarder that has been replaced or dropped since is left alone.
        if (AppHolder.camera != forwarder) {
            return;
        }
        // connectToDevice refreshes startTime on every discovery answer from the box.
        if (System.currentTimeMillis() - forwarder.startTime.get() >= 7500) {
            recorder.stopBroadcast();
            return;
        }
        recorder.refreshExternalPreview(forwarder);
    }
}
