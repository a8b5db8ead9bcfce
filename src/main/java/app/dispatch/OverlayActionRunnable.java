package app.dispatch;

import android.util.Log;

import androidx.lifecycle.x_2;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.revenuecat.purchases.amazon.AmazonBilling;
import com.serenegiant.widget.GLView;
import com.serenegiant.widget.GLView$1;

import java.util.ArrayList;

import app.billing.BillingCallback;
import app.gl.EglCore;
import app.media.CameraModeSelector;
import app.media.RecorderAction;
import app.media.RecorderController;
import app.disposable.Disposable;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.graphic_effects.sprites.GrFullSizeImageSprite;
import obtetec.poc_3dinnotech.open_gl.views.sprites.Sprite;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteManager;

/**
 * Runnable shared by several call sites; {@code actionType} selects the action.
 */
public final class OverlayActionRunnable implements Runnable {
    /**
     * Values 0 to 5 select the listed actions, and any other value disposes the target.
     */
    public final int actionType;
    public final Object target;

    public OverlayActionRunnable(Object obj, int i) {
        this.actionType = i;
        this.target = obj;
    }

    private void addFullSizeImageSprite() {
        GrFullSizeImageSprite grFullSizeImageSprite;
        CameraRenderer cameraRenderer = (CameraRenderer) this.target;
        try {
            EglCore eglCore = cameraRenderer.eglDisplay;
            // Sprite 503 is only rebuilt while the EGL core exists and neither it nor the renderer
            // has been released. Otherwise the call does nothing.
            if (eglCore != null && !eglCore.released && !cameraRenderer.released) {
                SpriteManager sprites = cameraRenderer.sprites;
                int removeSprite = sprites.removeSprite(503L);
                grFullSizeImageSprite = GrFullSizeImageSprite.createUserConfiguredLogo(sprites.context, 503L, sprites);
                ArrayList<Sprite> arrayList = sprites.sprites;
                if (arrayList != null) {
                    arrayList.add(removeSprite < 0 ? arrayList.size() : removeSprite, grFullSizeImageSprite);
                }
            }
        } catch (Throwable e10) {
            Log.e("n", e10.getMessage(), e10);
        }
    }

    private void showCameraModeSelector() {
        RecorderController recorderController = (RecorderController) this.target;
        MasterActivity master = recorderController.hostActivity2;
        int cameraMode = recorderController.cameraMode;
        RecorderAction recorderAction = new RecorderAction(recorderController, 0);
        // The selector instance is not kept, so only the effects of its constructor count here.
        new CameraModeSelector(recorderController, master, cameraMode, recorderAction);
    }

    private void notifyPlayerBridge() {
        YouTubePlayerBridge.h((YouTubePlayerBridge) this.target);
    }

    private void dispatchPauseAndStop() {
        x_2 owner = (x_2) this.target;
        androidx.lifecycle.o_2 lifecycle = owner.f;
        int i = owner.b;
        // Pause is dispatched only when b is 0, and it sets c. Stop needs a to be 0 and c to be
        // set, so it can follow pause in the same run, and then sets d.
        if (i == 0) {
            owner.c = true;
            lifecycle.f(androidx.lifecycle.j_2.a_2.ON_PAUSE);
        }
        if (owner.a == 0 && owner.c) {
            lifecycle.f(androidx.lifecycle.j_2.a_2.ON_STOP);
            owner.d = true;
        }
    }

    private void notifyAmazonBilling() {
        AmazonBilling.b((BillingCallback) this.target);
    }

    private void notifyGlView() {
        GLView$1.c((GLView) this.target);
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
                disposeTarget();
                return;
        }
    }
}
