/*
 * Runs on the UI thread, and the kind decides what the target is. Kind 0 casts the target to an
 * UploadItem and resets its row for the idle state: the pause and done icons are shown and the
 * other views hidden. Any other kind casts the target to an UploadFragment and marks it busy.
 */
package app.settings;

import android.view.View;

import uploads.UploadFragment;

public final class UiUpdateTask implements Runnable {

    public final Object target;
    public final int kind;

    public UiUpdateTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                UploadItem item = (UploadItem) this.target;

                // A null statusIcon means the row is not bound, and the other views are then left
                // untouched.
                if (item.statusIcon != null) {
                    item.statusIcon.setVisibility(View.GONE);
                    item.pauseIcon.setVisibility(View.VISIBLE);
                    item.doneIcon.setVisibility(View.VISIBLE);
                    item.retryIcon.setVisibility(View.GONE);
                    item.cancelIcon.setVisibility(View.GONE);
                    item.progressBar.setVisibility(View.GONE);
                }
                break;
            }
            default:
                ((UploadFragment) target).setBusy(true);
                break;
        }
    }
}
