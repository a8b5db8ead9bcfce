package app.ui.dialogs;

import app.config.ThrowingRunnable;
import app.dispatch.CameraRenderer;
import obtetec.poc_3dinnotech.views.GraphicsModeTbControl;

/**
 * Background refresh after a scoreboard setting changed: the scoreboard sprite is rebuilt on the
 * GL thread (ActionRunnable5 kind 3), then the graphics-mode control is updated.
 */
public final class ScoreboardRefreshTask implements ThrowingRunnable {

    /**
     * GL work is queued only when a renderer instance exists.
     */
    @Override
    public final void run() {
        CameraRenderer instance = CameraRenderer.getInstance();
        if (instance != null) {
            instance.runOnGlThread(new ActionRunnable5(instance, 3));
        }
        // This call runs whether or not a renderer exists.
        GraphicsModeTbControl.runIgnoringNpe();
    }
}
