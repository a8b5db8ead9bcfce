/*
 * Runnable that applies the activity's bitrate defaults for a stored flag and then invalidates its
 * grid-lines view, so the view redraws after the new values are in place.
 */
package obtetec.poc_3dinnotech.activity;

public final class ApplyFlagAndInvalidateTask implements Runnable {

    public final MasterActivity activity;

    public final boolean flag;

    public ApplyFlagAndInvalidateTask(MasterActivity masterActivity, boolean flag) {
        this.activity = masterActivity;
        this.flag = flag;
    }

    @Override
    public final void run() {
        String str = MasterActivity.deviceOs;
        this.activity.applyBitrateDefaults(this.flag);
        this.activity.gridLinesView.invalidate();
    }
}
