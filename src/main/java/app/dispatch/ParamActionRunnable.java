/*
 * Runs one of four actions that need a second argument, held in extra. It swaps the renderer's
 * input surface, sends a playback rate to the player bridge, passes a list to UserMetadata's
 * rollouts update, or sets up the graphics-mode toolbar control and its icon. Codes 0 to 2 are
 * explicit, and any other code takes the toolbar branch.
 */
package app.dispatch;

import android.view.Surface;

import android.widget.ImageView;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import java.util.List;

import app.config.SafeRunner;
import app.gl.WindowSurface;
import app.tasks.CallbackAdapter;
import app.util.DateParser;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.views.GraphicsModeTbControl;

/**
 * Runnable with an extra argument, shared by several call sites; {@code actionType} selects the action.
 */
public final class ParamActionRunnable implements Runnable {
    public final int actionType;
    public final Object target;
    public final Object extra;

    /**
     * Unlike the other runnables here, the code comes first, then the target, then the extra
     * argument.
     */
    public ParamActionRunnable(int i, Object obj, Object obj2) {
        this.actionType = i;
        this.target = obj;
        this.extra = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionType) {
            case 0:
                CameraRenderer cameraRenderer = (CameraRenderer) this.target;
                Surface surface = (Surface) this.extra;
                WindowSurface windowSurface = cameraRenderer.previewSurface;
                // Nothing happens when a window surface exists and the Surface is the one already
                // stored. For example, posting the same Surface twice makes the second run a
                // no-op.
                if (windowSurface == null || surface != cameraRenderer.inputSurface) {
                    cameraRenderer.inputSurface = surface;
                    if (windowSurface != null) {
                        // With an existing window surface, CallbackAdapter code 1 runs first.
                        // MultiActionCallback code 0 then rebinds the window surface to the
                        // current EglCore and creates its EGL window surface.
                        SafeRunner.runAllReturningError(new CallbackAdapter(cameraRenderer, 1));
                        SafeRunner.runAllReturningError(new MultiActionCallback(cameraRenderer, 0));
                    } else {
                        // For the first surface, a window surface is built on the renderer's
                        // EglCore.
                        cameraRenderer.previewSurface = new WindowSurface(cameraRenderer.eglDisplay, surface);
                    }
                    // Matrices are updated on both the new and the replaced path, but not on the
                    // no-op path.
                    cameraRenderer.updateMatrices();
                    return;
                }
                return;
            case 1:
                ((YouTubePlayerBridge) this.target).sendPlaybackRateChange(((PlayerConstants.PlaybackRate) this.extra).name());
                return;
            case 2:
                ((UserMetadata) this.target).updateRolloutsState((List) this.extra);
                return;
            default:
                GraphicsModeTbControl graphicsModeTbControl = (GraphicsModeTbControl) this.target;
                ImageView imageView = (ImageView) this.extra;
                boolean canUseOpenGlGraphicsMode = App.self().canUseOpenGlGraphicsMode();
                // The control uses VISIBLE (0) or GONE (8). The icon is only set while it is
                // visible, and the first resource applies only when OpenGL mode is preferred and
                // DateParser.isGraphicsAvailable() holds.
                graphicsModeTbControl.setVisibility(canUseOpenGlGraphicsMode ? 0 : 8);
                if (canUseOpenGlGraphicsMode) {
                    imageView.setImageResource(App.self().shouldUseOpenGlGraphicsMode() && DateParser.isGraphicsAvailable()
                            ? 2131231701 : 2131231689);
                    return;
                }
                return;
        }
    }
}
