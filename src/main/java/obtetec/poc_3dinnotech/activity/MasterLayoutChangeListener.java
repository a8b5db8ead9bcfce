/*
 * Re-places mainLayout whenever the listened container changes size, and stores that size in
 * controlsVisibility and elapsedSeconds for MasterDragListener to clamp drags against. With
 * alignToEnd set, the layout docks to the bottom end corner with 10 dp and 57 dp margins;
 * otherwise it is centred horizontally 200 dp above the bottom.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;
import android.widget.RelativeLayout;

import app.config.UiUtils;

public final class MasterLayoutChangeListener implements View.OnLayoutChangeListener {
    public final MasterActivity activity;

    public MasterLayoutChangeListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Width and height must both differ from the stored values, so a change in only one
        // dimension keeps the old size and placement.
        if (v != null && v.getWidth() != activity.controlsVisibility && v.getHeight() != activity.elapsedSeconds) {
            activity.controlsVisibility = v.getWidth();
            activity.elapsedSeconds = v.getHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (activity.alignToEnd) {
                params.rightMargin = UiUtils.dpToPx(10.0F);
                params.bottomMargin = UiUtils.dpToPx(57.0F);
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                params.bottomMargin = UiUtils.dpToPx(200.0F);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            // Fresh params replace any margins left by a drag.
            activity.mainLayout.setLayoutParams(params);
        }
    }
}
