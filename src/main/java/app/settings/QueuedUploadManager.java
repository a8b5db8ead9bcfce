/*
 * Runs recorded-session uploads one at a time through the reader held in ConstantHolderF and keeps
 * the waiting items in a static queue. startUpload marks an item as uploading and either queues it
 * or starts replaying its file. cancelItem and startNext move on to the next item.
 * getUploadedBytes works out the byte count from the current item's percentage.
 */
package app.settings;

import java.util.concurrent.ConcurrentLinkedQueue;

import storage.StoragePaths;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import video.StoreForwardReader;

public final class QueuedUploadManager extends ConstantHolderF {

    /**
     * Shared by all instances and callers; UploadCallback drains it on error and on pause.
     */
    public static final ConcurrentLinkedQueue<UploadItem> queue = new ConcurrentLinkedQueue<>();

    public QueuedUploadManager(MasterActivity activity) {
        super(activity);
    }

    /**
     * Takes the head of the queue, if there is one, and passes it back through startUpload.
     */
    public static void startNext(MasterActivity activity) {
        if (!queue.isEmpty()) {
            startUpload(activity, queue.poll());
        }
    }

    /**
     * If the item is the file being read, the reader thread and uploader are stopped and the next
     * item is started. The item is removed from the queue either way.
     */
    public static void cancelItem(MasterActivity activity, UploadItem item) {
        item.pause();
        StoreForwardReader reader = ConstantHolderF.reader;
        if (reader != null && reader.fileName.equals(item.fileName)) {
            activity.updateRecordDialog(0, 0, false);
            StoreForwardReader reader2 = ConstantHolderF.reader;
            if (reader2.thread != null) {
                reader2.thread.running = false;
            }
            if (reader2.uploader != null) {
                reader2.uploader.stop();
            }
            // Cleared before startNext so that the new item does not start while the cancelled one
            // is still marked current.
            currentUpload = null;
            startNext(activity);
        }
        queue.remove(item);
    }

    public static void startUpload(MasterActivity activity, UploadItem item) {
        // The item is marked uploading and its row updated before the running check, so a queued
        // item also shows as uploading while it waits.
        item.state = UploadItem.UploadState.UPLOADING;
        item.activity.runOnUiThread(new UploadingStateTask(item));
        StoreForwardReader reader = ConstantHolderF.reader;
        if (reader != null && reader.thread != null) {
            boolean running = reader.thread.running;
            if (running) {
                // another transfer is running, queue this one
                queue.add(item);
                activity.sendFileRecords();
                return;
            }
        }

        // The item's file name is added directly to the storage directory string, with no
        // separator between them.
        String fileName = StoragePaths.getStorageDir(activity) + item.fileName;
        activity.replayRecording(item.sessionId, false, fileName);
    }

    @Override
    public long getUploadedBytes() {
        UploadItem item = currentUpload;
        if (item != null) {
            // The result is sizeBytes × percentDone / 100, rounded. For example, 2000 bytes at 37%
            // gives 740, and with no current upload the result is 0.
            return Math.round(item.sizeBytes * item.percentDone / 100.0);
        } else {
            return 0;
        }
    }
}
