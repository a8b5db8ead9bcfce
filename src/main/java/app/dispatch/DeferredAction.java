/*
 * Runs one of several deferred actions, chosen by kind and applied to target cast to the matching
 * type. Kind 0 is what CameraRenderer's frame listener posts; the other kinds drive a player
 * bridge, a time picker, network listeners, a plain callback, an app restart action, the chat
 * overlay, a camera-switch button and audio settings views.
 */
package app.dispatch;

import app.ui.dialogs.DispatchRunnable2;
import app.ui.CameraControlListener;
import app.dialog.AudioSettingsFragment;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.NetworkObserver;
import com.revenuecat.purchases.common.diagnostics.DiagnosticsSynchronizer;

import kotlin.jvm.functions.Function0;

import chat.ChatController;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.views.BackFrontCamSwitchButton;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                CameraRenderer cameraRenderer = (CameraRenderer) obj;
                // Frame-available callbacks arrive here; runOnGlThread then runs DispatchRunnable2
                // of kind 1 inline if already on the GL thread, and otherwise posts it.
                cameraRenderer.runOnGlThread(new DispatchRunnable2(cameraRenderer, 1));
                return;
            case 1:
                ((YouTubePlayerBridge) obj).sendYouTubeIFrameAPIReady();
                return;
            case 2:
                ((MaterialTimePicker) obj).requireView().invalidate();
                return;
            case 3:
                // A lost network is reported to every listener of the observer.
                for (NetworkObserver.Listener listener : ((NetworkObserver) obj).getListeners()) {
                    listener.onNetworkUnavailable();
                }
                return;
            case 4:
                ((Function0) obj).invoke();
                return;
            case 5:
                App.applyRestartAction((CameraRenderer) obj);
                return;
            case 6:
                ((ChatController) obj).activity.applyOption(CameraControlListener.CameraOption.CHAT_OVERLAY, Boolean.TRUE);
                return;
            case 7:
                BackFrontCamSwitchButton backFrontCamSwitchButton = (BackFrontCamSwitchButton) obj;
                backFrontCamSwitchButton.refreshVisibility();
                return;
            // Every kind outside 0 to 7 binds the audio settings views.
            default:
                ((AudioSettingsFragment) obj).bindViews();
                return;
        }
    }
}
