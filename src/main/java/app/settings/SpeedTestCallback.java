/*
 * Turns reader events into speed test bookkeeping. Segment reports go to the timer's throttled
 * progress update. Error, finish and progress events each first stop the frame sender thread,
 * close the upload sink and clear the shared SpeedTestSession.controller. Each then updates the
 * upload item and the record dialog in its own way, and only a finished test starts the next
 * queued upload.
 */
package app.settings;

import video.StoreForwardReader;
import video.StoreForwardThread;
import stream.FrameSink;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class SpeedTestCallback implements StoreForwardReader.Listener
{
    public final ElapsedSpeedTest timer;
    public final UploadItem speedTest;
    public final MasterActivity activity;

    public SpeedTestCallback (ElapsedSpeedTest timer, UploadItem currentTest, MasterActivity activity)
    {
        this.timer      = timer;
        this.speedTest  = currentTest;
        this.activity   = activity;
    }

    @Override
    public final void onSegment (int percentDone, String testName)
    {
        timer.reportProgress (percentDone, testName);
    }

    @Override
    public final void onError (int error)
    {
        // Stop the frame sender and release the sink
        StoreForwardReader reader = SpeedTestSession.currentTest;
        StoreForwardThread sendTasks = reader.thread;
        // The thread and sink may not exist yet, so each is checked before being stopped.
        if (sendTasks != null)
            sendTasks.running = false;
        FrameSink sink = reader.uploader;
        if (sink != null)
            sink.close ();

        // Reset so the shared session no longer points at this upload once it stops.
        SpeedTestSession.controller = null;

        UploadItem currentTest = speedTest;
        currentTest.state     = UploadItem.UploadState.IDLE;
        // View changes for the new state are posted to the UI thread through the item's activity.
        currentTest.activity.runOnUiThread (new IdleStateUpdater (currentTest, 0));

        int message      = R.string.speedtest_error;
        // The error code goes in as the dialog's second argument with true as the last flag, while
        // the finished case passes 0 and false.
        activity.updateRecordDialog (message, error, true);
    }

    @Override
    public final void onFinished ()
    {
        // Stop the frame sender and release the sink
        StoreForwardReader reader = SpeedTestSession.currentTest;
        StoreForwardThread sendTasks = reader.thread;
        if (sendTasks != null)
            sendTasks.running = false;
        FrameSink sink = reader.uploader;
        if (sink != null)
            sink.close ();

        SpeedTestSession.controller = null;

        UploadItem currentTest = speedTest;
        currentTest.state     = UploadItem.UploadState.FINISHED;
        currentTest.activity.runOnUiThread (new FinishedStateUpdater (currentTest, 0));

        int message      = 0;
        activity.updateRecordDialog (message, 0, false);

        // Only this path moves on to the next queued upload; onError and onProgress do not call
        // startNext.
        QueuedUploadManager.startNext (activity);
    }

    @Override
    public final void onProgress (int percentDone)
    {
        // Stop the frame sender and release the sink
        StoreForwardReader reader = SpeedTestSession.currentTest;
        StoreForwardThread sendTasks = reader.thread;
        if (sendTasks != null)
            sendTasks.running = false;
        FrameSink sink = reader.uploader;
        if (sink != null)
            sink.close ();

        SpeedTestSession.controller = null;

        // Here the item is paused rather than marked idle or finished, and the dialog shows
        // percentDone.
        speedTest.pause ();

        int message = R.string.speedtest_progress;
        activity.updateRecordDialog (message, percentDone, true);
    }
}
