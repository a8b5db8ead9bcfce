package app.settings;

import android.view.View;

/**
 * Applies the uploading look to an item's row on the UI thread. The retry icon and the progress
 * bar are shown and the other icons hidden. Nothing happens while statusIcon is still unbound.
 */
public final class UploadingStateTask implements Runnable {

    public final UploadItem item;

    public UploadingStateTask(UploadItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        if (item.statusIcon != null) {
            item.statusIcon.setVisibility(View.GONE);
            item.pauseIcon.setVisibility(View.GONE);
            item.doneIcon.setVisibility(View.GONE);
            item.retryIcon.setVisibility(View.VISIBLE);
            item.cancelIcon.setVisibility(View.GONE);
            item.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
