/*
 * Runnable that shows either the confirm-recording-delete button or the gray bar, picked by a
 * stored flag, and hides the other with GONE.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;

import obtetec.poc_3dinnotech.R;

public final class ViewVisibilityTask implements Runnable {

    public final MasterActivity activity;

    public final boolean visible;

    public ViewVisibilityTask(MasterActivity masterActivity, boolean visible) {
        this.activity = masterActivity;
        this.visible = visible;
    }

    @Override
    public final void run() {
        MasterActivity master = this.activity;
        // A destroyed activity is left untouched, since the task can run after teardown.
        if (master.isDestroyed()) {
            return;
        }
        boolean visible = this.visible;
        // 0 is View.VISIBLE, so exactly one of the two views is visible afterwards.
        master.findView(R.id.confirm_recording_delete_btn).setVisibility(visible ? 0 : View.GONE);
        master.findView(R.id.gray_bar).setVisibility(!visible ? 0 : View.GONE);
    }
}
