package callbacks;

import app.dispatch.ViewRunnable;

import functional.Consumer2;

import obtetec.poc_3dinnotech.views.CameraSubSelectView;

/**
 * Listens to a VisibilityMonitorRelativeLayout. When a sibling shows or hides, or the layout
 * changes size, the sub-camera row is lined up with its anchor again. The realignment is posted,
 * because the report arrives from inside the parent's layout pass.
 */
public final class VisibilityCallback implements Consumer2<Object> {
    /** 1 is the only kind: target is a CameraSubSelectView. */
    public final int kind;
    public final Object target;

    public VisibilityCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /** changedViews holds the children whose visibility flipped, or null when only the size changed. */
    @Override
    public final void accept(Object changedViews) {
        CameraSubSelectView view = (CameraSubSelectView) target;
        view.post(new ViewRunnable(view, 5));
    }
}
