/*
 * Receives events from the store-and-forward reader for one upload, identified by uploadKey.
 * onError and onProgress both stop the reader and reset the queued and current items, to idle and
 * to paused. Both then show a message with the event's value and mark the session flag false.
 * onFinished marks the current item finished, stops the reader and marks the session true, then
 * starts the next queued item. Each handler clears ConstantHolderF.currentUpload.
 */
package app.settings;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import video.StoreForwardReader;

public final class UploadCallback implements StoreForwardReader.Listener {

    public final MasterActivity activity;
    public final String uploadKey;
    public final QueuedUploadManager manager;

    public UploadCallback(QueuedUploadManager manager, MasterActivity activity, String uploadKey) {
        this.manager = manager;
        this.activity = activity;
        this.uploadKey = uploadKey;
    }

    @Override
    public void onSegment(int i, String filenameNoExt) {
        manager.handleError(i, filenameNoExt);
    }

    @Override
    public void onError(int i) {
        // Each queued item is polled off and set back to idle, so nothing stays waiting after a
        // failure.
        while (!QueuedUploadManager.queue.isEmpty()) {
            UploadItem item = QueuedUploadManager.queue.poll();
            item.state = UploadItem.UploadState.IDLE;
            item.activity.runOnUiThread(new UiUpdateTask(item, 0));
        }
        UploadItem item = ConstantHolderF.currentUpload;
        if (item != null) {
            item.state = UploadItem.UploadState.IDLE;
            item.activity.runOnUiThread(new UiUpdateTask(item, 0));
        }
        StoreForwardReader reader = ConstantHolderF.reader;
        // Stopping the thread also makes the running check in startUpload fail, so later uploads
        // start directly instead of being queued.
        if (reader.thread != null) {
            reader.thread.running = false;
        }
        if (reader.uploader != null) {
            reader.uploader.stop();
        }
        ConstantHolderF.currentUpload = null;
        activity.updateRecordDialog(R.string.transfer_failed, i, true);
        activity.updateSessionFlag(uploadKey, false);
    }

    @Override
    public void onFinished() {
        UploadItem item = ConstantHolderF.currentUpload;
        if (item != null) {
            item.state = UploadItem.UploadState.FINISHED;
            item.activity.runOnUiThread(new FinishedStateTask(item, 0));
        }
        StoreForwardReader reader = ConstantHolderF.reader;
        if (reader.thread != null) {
            reader.thread.running = false;
        }
        if (reader.uploader != null) {
            reader.uploader.stop();
        }
        // Cleared before startNext, so the next item starts with no current upload recorded.
        ConstantHolderF.currentUpload = null;
        activity.updateRecordDialog(0, 0, false);
        activity.updateSessionFlag(uploadKey, true);
        // Because the reader thread was just marked not running, startUpload replays this item
        // instead of putting it back in the queue.
        QueuedUploadManager.startNext(activity);
    }

    @Override
    public void onProgress(int i) {
        while (!QueuedUploadManager.queue.isEmpty()) {
            QueuedUploadManager.queue.poll().pause();
        }
        UploadItem item = ConstantHolderF.currentUpload;
        if (item != null) {
            item.pause();
        }
        StoreForwardReader reader = ConstantHolderF.reader;

        if (reader.thread != null) {
            reader.thread.running = false;
        }
        if (reader.uploader != null) {
            reader.uploader.stop();
        }
        ConstantHolderF.currentUpload = null;
        activity.updateRecordDialog(R.string.transfer_paused, i, true);
        activity.updateSessionFlag(uploadKey, false);
    }
}
