/*
 * Holds one recorded file in the upload list: its session, file name, offset, size, creation time,
 * progress percentage and upload state. It also keeps references to its row's icons and progress
 * bar. The views stay null until a row binds them, so the UI tasks check statusIcon first. pause
 * sets the state and posts its own icon update to the activity's UI thread. compareTo orders items
 * by file name.
 */
package app.settings;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

public final class UploadItem implements Comparable {

    public enum UploadState {
        IDLE,
        UPLOADING,
        PAUSED,
        FINISHED
    }

    public final String fileName;
    public final long sessionId;
    public final long createdAt;
    /**
     * Stored at construction and not read by the code here.
     */
    public final long offset;

    /**
     * Expected to be 0–100; getUploadedBytes divides it by 100 to get bytes sent.
     */
    public int percentDone;
    public long sizeBytes;
    public UploadState state;

    public final Activity activity;
    public ImageView statusIcon;
    public ImageView pauseIcon;
    public ImageView retryIcon;
    public ImageView cancelIcon;
    public ImageView doneIcon;
    public ProgressBar progressBar;

    /**
     * The finished flag selects the first state: FINISHED when true, IDLE otherwise.
     */
    public UploadItem(Activity activity, String fileName, long sessionId, long offset, long sizeBytes, boolean finished, long createdAt) {
        this.activity = activity;
        this.fileName = fileName;
        this.sessionId = sessionId;
        this.offset = offset;
        this.sizeBytes = sizeBytes;
        this.state = finished ? UploadState.FINISHED : UploadState.IDLE;
        this.createdAt = createdAt;
    }

    /**
     * The state changes at once on the calling thread; the view changes are posted to the UI
     * thread.
     */
    public void pause() {
        state = UploadState.PAUSED;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (statusIcon != null) {
                    statusIcon.setVisibility(View.GONE);
                    pauseIcon.setVisibility(View.GONE);
                    doneIcon.setVisibility(View.VISIBLE);
                    retryIcon.setVisibility(View.GONE);
                    cancelIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        };
        activity.runOnUiThread(task);
    }

    /**
     * Orders by file name, not by createdAt as the comparators do.
     */
    @Override
    public int compareTo(Object o) {
        return fileName.compareTo(((UploadItem) o).fileName);
    }
}
