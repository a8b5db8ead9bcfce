/*
 * Runnable that reads a view's height when it runs, then passes that height and a stored flag to a
 * MarginAdjustConsumer for each result of one view lookup on the activity.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;

public final class ScrollToPositionTask implements Runnable {

    public final boolean enabled;

    public final MasterActivity activity;
    public final View view;

    public ScrollToPositionTask(MasterActivity masterActivity, View view, boolean enabled) {
        this.activity = masterActivity;
        this.view = view;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        String str = MasterActivity.deviceOs;
        int height = this.view.getHeight();
        this.activity.findView(2131363088).forEachResult(new MarginAdjustConsumer(this.enabled, height));
    }
}
