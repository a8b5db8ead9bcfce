/*
 * Runs one of seven deferred actions chosen by the code. It rebuilds the full-size image sprite on
 * the renderer, opens the camera mode selector, or makes a single call on a player bridge,
 * lifecycle registry, billing client, GL view or disposable. Codes 0 to 5 are explicit and any
 * other code disposes the target, so each target's type must match its code.
 */
package app.dispatch;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.revenuecat.purchases.common.BillingAbstract;
import com.serenegiant.widget.GLView;

import java.util.ArrayList;

import app.gl.EglCore;
import app.media.CameraModeSelector;
import app.media.RecorderAction;
import app.media.RecorderController;
import io.reactivex.rxjava3.disposables.Disposable;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.graphic_effects.sprites.GrFullSizeImageSprite;
import obtetec.poc_3dinnotech.open_gl.views.sprites.Sprite;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteManager;

/**
 * Runnable shared by several call sites; {@code actionType} selects the action.
 */
public final class OverlayActionRunnable implements Runnable {
    public final int actionType;
    public final Object target;

    /**
     * Takes the target first and the code second.
     */
    public OverlayActionRunnable(Object obj, int i) {
        this.actionType = i;
        this.target = obj;
    }

    private void addFullSizeImageSprite() {
        GrFullSizeImageSprite grFullSizeImageSprite;
        CameraRenderer cameraRenderer = (CameraRenderer) this.target;
        try {
            EglCore eglCore = cameraRenderer.eglDisplay;
            // The sprite is rebuilt only while the EGL core exists and neither it nor the renderer
            // is marked released; otherwise this does nothing.
            if (eglCore != null && !eglCore.released && !cameraRenderer.released) {
                SpriteManager sprites = cameraRenderer.sprites;
                // The returned slot (negative when absent) lets the new sprite with id 503 take
                // the old one's position, or be appended.
                int removeSprite = sprites.removeSprite(503L);
                grFullSizeImageSprite = GrFullSizeImageSprite.createUserConfiguredLogo(sprites.context, 503L, sprites);
                ArrayList<Sprite> arrayList = sprites.sprites;
                // A null list, as left by MultiActionListener's sprite release, skips the insert.
                if (arrayList != null) {
                    arrayList.add(removeSprite < 0 ? arrayList.size() : removeSprite, grFullSizeImageSprite);
                }
            }
        } catch (Throwable e10) {
            // Failures inside the try block are only logged.
            Log.e("n", e10.getMessage(), e10);
        }
    }

    private void showCameraModeSelector() {
        RecorderController recorderController = (RecorderController) this.target;
        MasterActivity master = recorderController.masterActivity;
        int cameraMode = recorderController.cameraMode;
        // The selector receives RecorderAction code 0 on the same controller, along with the
        // current camera mode.
        RecorderAction recorderAction = new RecorderAction(recorderController, 0);
        // The selector is built only for what its constructor does; no reference is kept.
        new CameraModeSelector(recorderController, master, cameraMode, recorderAction);
    }

    private void notifyPlayerBridge() {
        ((YouTubePlayerBridge) this.target).sendReady();
    }

    private void dispatchPauseAndStop() {
        LifecycleRegistry lifecycle = (LifecycleRegistry) this.target;
        // Pause is dispatched before stop, following the lifecycle order from resumed down to
        // created.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    private void notifyAmazonBilling() {
        ((BillingAbstract) this.target).startConnection();
    }

    private void notifyGlView() {
        ((GLView) this.target).requestRender();
    }

    private void disposeTarget() {
        ((Disposable) this.target).dispose();
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionType) {
            case 0:
                addFullSizeImageSprite();
                return;
            case 1:
                showCameraModeSelector();
                return;
            case 2:
                notifyPlayerBridge();
                return;
            case 3:
                dispatchPauseAndStop();
                return;
            case 4:
                notifyAmazonBilling();
                return;
            case 5:
                notifyGlView();
                return;
            default:
                // Reached by every code other than 0 to 5.
                disposeTarget();
                return;
        }
    }
}
