/*
 * Paces the upload of a stored file. Every 50 ms the run loop earns a fractional budget of frames
 * from the uploader's rate, spends it first on resending frames last sent at least 3 seconds ago,
 * then on new frames read from the source stream, and sends them through the source's uploader.
 * Sent frames stay in packets keyed by sequence. pendingCount and transmitCount are raised at once
 * and lowered a second later. The listener hears of read errors, the end of a non-live file and
 * stalls.
 */
package video;

import camera.video.VideoConfig;

import com.google.common.util.concurrent.AtomicDouble;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import obtetec.poc_3dinnotech.R;

import stream.EncodedFrame;

public final class StoreForwardThread extends Thread {

    /**
     * Smallest budget step per iteration; with frameRate 30 it is 0.1875, so the budget reaches
     * one frame at least every sixth iteration.
     */
    public static final double minStep = 0.05 * VideoConfig.frameRate / 8;
    public static ScheduledExecutorService scheduler;
    /**
     * Ten seconds of frames; no new frame is read while packets holds this many.
     */
    public static final int maxPackets = VideoConfig.frameRate * 10;

    public StoreForwardReader source;
    public ConcurrentHashMap<Long, EncodedFrame> packets;
    /**
     * Carries the fractional part of the frame budget from one iteration to the next.
     */
    public AtomicDouble bandwidth;
    public boolean running;
    public boolean hasTimestamp;
    public AtomicInteger pendingCount, transmitCount;

    public long iterations;
    public long startTime;

    @Override
    public final void run() {
        final AtomicDouble bandwidth = this.bandwidth;
        final ConcurrentHashMap<Long, EncodedFrame> packets = this.packets;
        final StoreForwardReader source = this.source;
        while (running) {
            int retransmit = 0;

            int pendingCount = packets.size();
            double penalty = 0.1;
            // The step is 5% of the uploader rate, scaled by 1.1 with packets empty, 1.0 when half
            // full and 0.9 when full; for rate 200 and an empty map, 200 * 1.1 * 0.05 = 11.
            double delta = (source.uploader != null ? source.uploader.rate.get() : 0.0) * ((1 - 2.0 / maxPackets * pendingCount) * penalty + 1) * 0.05;
            if (delta < minStep)
                delta = minStep;
            double newValue1 = bandwidth.addAndGet(delta);
            // Only whole frames are spent: with 0.6 carried and a step of 11, the budget is 11 and
            // 0.6 stays in bandwidth.
            int newValue = (int) Math.floor(newValue1);
            if (newValue >= 1)
                bandwidth.addAndGet(-newValue);

            List<EncodedFrame> buffer = new ArrayList<>();
            Collection<EncodedFrame> values = packets.values();
            List<EncodedFrame> waiting = new ArrayList<>(values);
            Iterator<EncodedFrame> iterator = waiting.iterator();
            while (iterator.hasNext()) {
                EncodedFrame frame = iterator.next();
                // skip frames sent within the last 3 seconds
                if (System.currentTimeMillis() - frame.sentTime < 3000)
                    iterator.remove();
            }
            // Frames that are due are resent in EncodedFrame's natural ordering.
            PriorityQueue<EncodedFrame> resendQueue = new PriorityQueue<>(waiting);

            int read = 0;
            int counted = 0;
            // Only frames of type 0 use up the budget; others are taken along without counting,
            // and the loop ends early when no frame is at hand.
            while (counted < newValue) {
                EncodedFrame frame = null;
                if (resendQueue.size() > 0) {
                    frame = resendQueue.poll();
                    if (frame != null)
                        retransmit++;

                } else if (packets.size() < maxPackets) {
                    long available = 0;
                    try {
                        available = source.input.available();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (available > 0) {
                        try {
                            // 29 byte header, payload length at offset 25
                            byte[] buf = new byte[29];
                            source.input.readFully(buf);
                            ByteBuffer bb = ByteBuffer.wrap(buf);
                            int remaining = bb.getInt(25);
                            byte[] chunk = new byte[remaining];
                            source.input.readFully(chunk);
                            // Header and payload are joined again so EncodedFrame.parse sees the
                            // whole record; a read failure reports an error and leaves frame null,
                            // which ends this round.
                            bb = ByteBuffer.allocate(remaining + 29).put(buf).put(chunk);
                            frame = EncodedFrame.parse(bb, source.startTime);

                        } catch (OutOfMemoryError e) {
                            source.listener.onError(R.string.file_too_large);
                            e.printStackTrace();

                        } catch (Exception e) {
                            source.listener.onError(R.string.save_error);
                            e.printStackTrace();
                        }
                    }
                    if (frame != null)
                        read++;
                }
                if (frame == null)
                    break;

                buffer.add(frame);
                if (frame.type == 0)
                    counted++;
            }

            // read counts new frames and retransmit counts resends; CounterDecrementTask undoes
            // both one second later.
            this.pendingCount.addAndGet(read);
            transmitCount.addAndGet(retransmit);
            scheduler.schedule(new CounterDecrementTask(this, read, retransmit), 1000, TimeUnit.MILLISECONDS);

            for (EncodedFrame frame : buffer) {
                packets.put(frame.sequence, frame);
                if (source.uploader != null) {
                    final boolean consumed = source.uploader.send(frame, null);
                    // Only a consumed frame gets a new sentTime; others keep their old one and
                    // stay due for resending.
                    if (consumed)
                        frame.sentTime = System.currentTimeMillis();
                }
                // The first non-zero frame timestamp is stored once, in source.bytesRead.
                if (!hasTimestamp && frame.timestampUs != 0) {
                    source.bytesRead = frame.timestampUs;
                    hasTimestamp = true;
                }
            }

            boolean finished = false;
            if (!source.live) {
                long available = 0;
                try {
                    available = source.input.available();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A non-live file is finished once no bytes remain and packets is empty; the loop
                // itself keeps going while running is set.
                if (available <= 0 && packets.isEmpty()) {
                    source.listener.onFinished();
                    finished = true;
                }
            }

            // more than 2 minutes since start
            if (!finished && (System.currentTimeMillis() - startTime) / 1000 > 120)
                source.listener.onProgress(R.string.stall);

            iterations++;
            try {
                sleep(50);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    public final class Stats {
        public long iteration;
        public int retransmit, pending, transmit;

        @Override
        public final String toString() {
            return "pending: " + pending +
                    " transmit: " + transmit +
                    " retransmit: " + retransmit +
                    " iteration: " + iteration;
        }
    }
}
