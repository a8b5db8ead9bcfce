/*
 * Runs on the UI thread to apply a finished state, and the kind decides what the target is. Kind 0
 * casts the target to an UploadItem and shows its done icon with the status icon, hiding the
 * pause, retry and cancel icons and the progress bar. Any other kind casts the target to an
 * UploadFragment and starts one refresh. Later runs skip the refresh for as long as refreshPending
 * stays set.
 */
package app.settings;

import android.view.View;

import uploads.UploadFragment;

public final class FinishedStateTask implements Runnable {

    public final Object target;
    public final int kind;

    public FinishedStateTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // A null statusIcon means the row's views are not bound yet. Only that icon is
                // checked, so the other views are expected to be bound along with it.
                UploadItem item = (UploadItem) this.target;
                if (item.statusIcon != null) {
                    item.statusIcon.setVisibility(View.VISIBLE);
                    item.pauseIcon.setVisibility(View.GONE);
                    item.doneIcon.setVisibility(View.VISIBLE);
                    item.retryIcon.setVisibility(View.GONE);
                    item.cancelIcon.setVisibility(View.GONE);
                    item.progressBar.setVisibility(View.GONE);
                }
                break;
            default:
                UploadFragment fragment = (UploadFragment) target;
                // Setting the flag before calling refresh makes repeated posts of this task start
                // only one refresh.
                if (!fragment.refreshPending) {
                    fragment.refreshPending = true;
                    UploadFragment.refresh(fragment);
                }
                break;
        }
    }
}
