/*
 * Starts a system drag-and-drop of the touched view when a finger goes down, and hides the master
 * activity's main layout as the drag begins.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dragger för dragndrop
 */
public final class DragTouchListener implements View.OnTouchListener {

    public final MasterActivity activity;

    public DragTouchListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            // The view itself is passed as local state so the drop handler can get it back; no
            // ClipData is attached.
            view.startDragAndDrop(null, shadowBuilder, view, 0);
            activity.mainLayout.setVisibility(View.INVISIBLE);
            return true;
        } else {
            // Returning false for every other action leaves moves and lifts to other handlers.
            return false;
        }
    }

}
