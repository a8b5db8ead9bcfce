/*
 * A Runnable that, when run, passes R.id.loader_2 and the visible flag fixed at construction to
 * the activity's setVisibilityById.
 */
package obtetec.poc_3dinnotech.activity;

import obtetec.poc_3dinnotech.R;

public final class ViewVisibilityRunnable implements Runnable {

    public final MasterActivity activity;
    public final boolean visible;

    public ViewVisibilityRunnable (MasterActivity newActivity, boolean newVisible) {

        activity = newActivity;
        visible = newVisible;
    }

    @Override
    public final void run() {

        activity.setVisibilityById(
                R.id.loader_2,
                visible
        );
    }
}
