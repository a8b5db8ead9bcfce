/*
 * Holds the process-wide state of one speed test upload and the steps that drive it. Two static
 * fields, controller for the upload item and currentTest for the reader, are shared by every
 * caller. startFrameSender moves the reader past its header and starts a FramesSender thread on
 * it. acknowledgeFrames then prunes acked frames from that thread's map and reports byte progress.
 * Subclasses supply the elapsed time, and reportProgress pushes throttled percentages to the
 * controller's progress bar.
 */
package app.settings;

import video.StoreForwardReader;
import video.StoreForwardThread;
import stream.EncodedFrame;

import com.google.common.util.concurrent.AtomicDouble;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import obtetec.poc_3dinnotech.activity.MasterActivity;

public abstract class SpeedTestSession
{
    public final MasterActivity activity;

    public long lastProgressTime;

    public static UploadItem controller;
    public static StoreForwardReader currentTest;

    public abstract long getElapsedMillis ();

    public SpeedTestSession (MasterActivity activity)
    {
        this.activity = activity;
    }

    public static void acknowledgeFrames (
            long time, List<Long> frames,
            long sampleTime, long maxPacket,
            long bytesRead)
    {
        // Acks are ignored unless they carry the start time of the current test, so late acks from
        // an earlier test do not touch this one.
        if (currentTest == null || currentTest.startTime != time)
            return;

        StoreForwardThread sendTasks = currentTest.sendTasks;
        if (sendTasks == null)
            return;

        ConcurrentHashMap<Long, EncodedFrame> framesCollection = sendTasks.frames;

        sendTasks.lastAckTime = System.currentTimeMillis ();

        StoreForwardReader source = sendTasks.source;
        source.lastSampleTime = sampleTime;

        // Progress is bytes read over file size, so 250 of 1000 bytes gives 25.
        int bytesPercentage = (int)(((double)bytesRead / (double)source.size) * 100d);
        source.listener.onSegment(
            bytesPercentage,
            source.fileName);

        // For each acked id, the map is also swept of all frames whose sequence is at or below
        // maxPacket; an empty id list means no sweep at all.
        for (Long packetId : frames)
        {
            Iterator<EncodedFrame> iterator = framesCollection.values().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().sequence <= maxPacket) {
                    iterator.remove();
                }
            }

            framesCollection.remove(packetId);
        }
    }

    public static void startFrameSender (long bytesShouldHaveBeenRead)
    {
        StoreForwardReader reader = currentTest;
        if (reader == null)
            return;

        try
        {
            // A positive count resumes by skipping that many bytes, while zero or less reads the
            // header from the start.
            if (bytesShouldHaveBeenRead > 0)
            {
                reader.input.skip (bytesShouldHaveBeenRead);
            }
            else
            {
                // Read the header up to its end marker
                StringBuilder header = new StringBuilder();
                // Each byte is read as one char until the text so far contains END; an IOException
                // ends the loop with whatever was read.
                while (!header.toString().contains ("END"))
                {
                    try
                    {
                        header.append ((char) reader.input.readByte ());
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace ();
                        break;
                    }
                }
                // With one char per byte, the length equals the bytes consumed, so a header of
                // ABCEND gives 6.
                bytesShouldHaveBeenRead = header.length();
            }

            int bytesPercentage = (int)(((double)bytesShouldHaveBeenRead / (double)reader.size) * 100d);
            reader.listener.onSegment(bytesPercentage, reader.fileName);
        }
        catch (IOException e)
        {
            e.printStackTrace ();
        }

        // A new sender is built on every call, and the scheduler is static, so each call replaces
        // the one shared by all StoreForwardThread instances.
        StoreForwardThread sendTasks = new StoreForwardThread ();
        sendTasks.frames = new ConcurrentHashMap<> ();
        sendTasks.endReached = false;
        sendTasks.source = reader;
        sendTasks.bandwidth = new AtomicDouble (0.0);
        StoreForwardThread.scheduler = Executors.newSingleThreadScheduledExecutor ();
        sendTasks.sentCount = new AtomicInteger (0);
        sendTasks.ackCount = new AtomicInteger (0);
        sendTasks.bytesSent = 0L;
        sendTasks.lastAckTime = System.currentTimeMillis ();
        sendTasks.running = true;
        sendTasks.setPriority (10);
        sendTasks.setName ("FramesSender");
        // Stored on the reader before starting, so acknowledgeFrames can find the thread's frame
        // map as soon as acks arrive.
        reader.sendTasks = sendTasks;
        sendTasks.start ();
    }

    public final void reportProgress (int progressPercentage, String testName)
    {
        long currentTime = System.currentTimeMillis ();

        // Requires controller to be set; reports for any other file are dropped.
        if (!testName.equals (controller.fileName))
        {
            return;
        }

        if (currentTime - lastProgressTime < 1_000)
        {
            return;
        }
        // The timestamp moves forward before the unchanged-percentage check, so a repeated value
        // still uses up the one-second window.
        lastProgressTime = currentTime;

        if (controller.percentDone == progressPercentage)
            return;
        
        controller.percentDone = progressPercentage;
        
        // The bar is optional; the stored percentage changes even without it.
        if (controller.progressBar != null)
            controller.progressBar.setProgress (progressPercentage);

        activity.sendFileRecords ();
    }
}
