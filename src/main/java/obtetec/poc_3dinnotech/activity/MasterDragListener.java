/*
 * Moves the MasterActivity's mainLayout to where a drag over the listened view finishes. A drag
 * start creates fresh wrap-content params, and each location or enter event records the pointer X
 * in previewWidth and Y in frameCounter. Exit or end turns the last point into top-left margins
 * clamped to the container. That container size, controlsVisibility wide by elapsedSeconds high,
 * is recorded by MasterLayoutChangeListener.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

public final class MasterDragListener implements View.OnDragListener {
    public final MasterActivity activity;

    public MasterDragListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onDrag(View v, DragEvent event) {
        int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                // New params on each drag drop the margins and rules of an earlier placement; the
                // exit and end branch relies on this having run.
                activity.previewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
            case DragEvent.ACTION_DRAG_ENTERED:
                // Coordinates are truncated to whole pixels.
                activity.previewWidth = (int)event.getX();
                activity.frameCounter = (int)event.getY();
                break;
            case DragEvent.ACTION_DRAG_EXITED:
            // Exit and end share this branch, so a drag that leaves the view is placed on exit and
            // placed again on end from the same last point.
            case DragEvent.ACTION_DRAG_ENDED:
                // Place the view centred on the last drag point, kept inside the container
                activity.previewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                activity.previewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                activity.bitrateKbps = activity.mainLayout.getWidth();
                int height = activity.mainLayout.getHeight();
                // Example: drag X 300 with a 200-px-wide layout gives l = 200; in a 350-px
                // container 350 - 300 = 50 is under 100, so l becomes 350 - 200 = 150, flush with
                // the right edge.
                int l = activity.previewWidth - activity.bitrateKbps / 2;
                int t = activity.frameCounter - height / 2;
                // Right and bottom overflow are corrected before the zero clamps, so a layout
                // larger than the container ends pinned at 0.
                if ((activity.controlsVisibility - activity.previewWidth) < activity.bitrateKbps / 2) {
                    l = activity.controlsVisibility - activity.bitrateKbps;
                }
                if ((activity.elapsedSeconds - activity.frameCounter) < height / 2) {
                    t = activity.elapsedSeconds - height;
                }
                if (l<0) {
                    l = 0;
                }
                if (t<0) {
                    t = 0;
                }
                activity.previewLayoutParams.leftMargin = l;
                activity.previewLayoutParams.topMargin = t;
                activity.mainLayout.setLayoutParams(activity.previewLayoutParams);
                activity.mainLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Returning true for every event, the start included, keeps this view receiving the rest
        // of the drag.
        return true;
    }
}
