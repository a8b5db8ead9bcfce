/*
 * Chooses the video encoder's next bitrate from link samples and applies it to a MediaCodec.
 * nextBitrate only proposes a value from currentBitrate and the two counters; currentBitrate
 * changes only in setBitrate. Poor samples cut the rate at once and make growth wait longer, while
 * good samples raise it only after a run of them.
 */
package video;

import app.camera2.AppHolder;
import app.camera2.BitrateTask;
import app.camera2.PortForwarder;

import camera.video.VideoConfig;

import app.ui.views.ViewFinder;

import android.media.MediaCodec;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import obtetec.poc_3dinnotech.R;
import app.media.RecorderController;
import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class BitrateController {

    /** Told of each bitrate the controller proposes, with the link's score, content length and loss. */
    public interface StatsListener {
        void onStats(double bitrate, double score, double contentLength, double loss);
    }

    /**
     * When true, makes the next setBitrate apply its value even if it equals currentBitrate;
     * setBitrate clears it.
     */
    public AtomicBoolean enabled;
    public static BitrateController instance;
    public MediaCodec codec;
    public StatsListener listener;
    public AtomicInteger currentBitrate;
    /**
     * fallbackCount counts good samples since the last change; growthLimit is how many are needed
     * before a raise, 4 normally and up to 32 after poor samples.
     */
    public AtomicInteger fallbackCount;
    public AtomicInteger growthLimit;
    public static double rttThreshold = 100.0;
    public static double lowFactor;
    public static double highFactor;
    public static AtomicBoolean running;
    public static int sampleCount;

    public final int nextBitrate(double score, double contentLength, double loss) {
        // computed bitrate, may be adjusted in this method
        int newBitrate;

        final StatsListener holder = this.listener;
        final AtomicInteger limit = this.growthLimit;
        final AtomicInteger counter = this.fallbackCount;
        final AtomicInteger currentBitrate = this.currentBitrate;

        // extreme conditions
        if (score < 50.0 || contentLength > 0.5) {
            limit.set(32);
            counter.set(1);
            final int bitrate = VideoConfig.bitrate / 8;
            if (currentBitrate.get() > bitrate) {
                newBitrate = (int) ((1 - highFactor) * currentBitrate.get());
                if (holder != null)
                    holder.onStats(newBitrate, score, contentLength, loss);
                return newBitrate;
            } else {
                return bitrate;
            }
        }
        if (score < rttThreshold || contentLength > 0.25) {
            // The milder case doubles the wait, capped at 32 (4, 8, 16, 32), and cuts by lowFactor
            // above the same floor.
            limit.set(Math.min(32, limit.get() * 2));
            counter.set(1);
            final int bitrate = VideoConfig.bitrate / 8;
            if (currentBitrate.get() > bitrate) {
                newBitrate = (int) ((1 - lowFactor) * currentBitrate.get());
                if (holder != null)
                    holder.onStats(newBitrate, score, contentLength, loss);
                return newBitrate;
            } else {
                return bitrate;
            }
        }

        // raise the bitrate only after enough good samples in a row
        if (counter.get() < limit.get()) {
            counter.incrementAndGet();
            return currentBitrate.get();
        }
        limit.set(4);
        counter.set(1);
        final int maxBitrate = VideoConfig.bitrate;
        if (currentBitrate.get() < maxBitrate) {
            // Grows by lowFactor, capped at VideoConfig.bitrate; for example, with lowFactor 0.25,
            // 2,000,000 becomes 2,500,000. A raise is reported as a session message to the
            // recorder's activity, not to the listener.
            newBitrate = Math.min(maxBitrate, (int) ((lowFactor + 1) * currentBitrate.get()));
            if (holder != null) {
                final double nb = newBitrate;
                final MasterActivity activity = RecorderController.getInstance() != null ? RecorderController.getInstance().masterActivity : null;
                if (activity != null)
                    activity.sendSessionMessage((short) 3, (short) 0, ViewFinder.getString(R.string.slow_up, activity) + "," + nb + ",,,");
            }
            return newBitrate;
        } else {
            return maxBitrate;
        }
    }

    public final void setBitrate(int bitrate) {
        final MediaCodec codec = this.codec;
        final AtomicBoolean enabled = this.enabled;
        final AtomicInteger currentBitrate = this.currentBitrate;
        // Skips the work when the value is unchanged unless enabled forces it; the codec gets the
        // rate through PARAMETER_KEY_VIDEO_BITRATE and, when a listener is set, BitrateTask runs
        // on the camera holder's scheduler.
        if (bitrate != currentBitrate.get() || enabled.get()) {
            enabled.set(false);
            if (codec != null) {
                final Bundle params = new Bundle();
                params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
                codec.setParameters(params);
            }
            if (listener != null) {
                final PortForwarder app = AppHolder.camera;
                if (app != null)
                    app.scheduler.execute(new BitrateTask(app, bitrate));
            }
            currentBitrate.set(bitrate);
        }
    }

}
