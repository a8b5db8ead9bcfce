package obtetec.poc_3dinnotech.activity;

import androidx.lifecycle.Lifecycle;

import app.dialog.TwoLineDialogFragment;
import app.ui.CameraControlListener;
import events.AudioSourceDisabledEvent;
import events.AudioSourceEnabledEvent;
import events.ClearDialogEvent;
import events.ConfigEvent;
import events.GraphicsDisabledEvent;
import events.GraphicsEnabledEvent;
import events.NotificationPayload;

public final class NotificationObserver implements z1.r_2 {

    public final MasterActivity activity;

    public NotificationObserver(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(A1.b_2 disposable) {
        activity.audioSelector = disposable;
    }

    @Override
    public final void onNext(Object value) {
        // Every value must be a ConfigEvent, or the cast throws. Types not listed below are
        // ignored.
        ConfigEvent configEvent = (ConfigEvent) value;
        if (configEvent instanceof NotificationPayload) {
            // A dialog is shown only while the activity is resumed.
            if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                NotificationPayload payload = (NotificationPayload) configEvent;
                TwoLineDialogFragment dialog = new TwoLineDialogFragment(payload.headerText, payload.extraLines);
                dialog.show(activity.getSupportFragmentManager(), "NotificationDialog");
            } else {
                // Kept until the activity is resumed again
                activity.cameraController = (NotificationPayload) configEvent;
            }
        } else if (configEvent instanceof GraphicsEnabledEvent) {
            // Each flag is set before applyOption so that the option handler sees the new state.
            activity.graphicsDialogOpen = true;
            activity.applyOption(CameraControlListener.CameraOption.GRAPHICS_DLG, null);
        } else if (configEvent instanceof GraphicsDisabledEvent) {
            activity.graphicsDialogOpen = false;
            activity.applyOption(CameraControlListener.CameraOption.GRAPHICS_DLG, null);
        } else if (configEvent instanceof AudioSourceEnabledEvent) {
            activity.audioSourceDialogOpen = true;
            activity.applyOption(CameraControlListener.CameraOption.AUDIO_SRC_DLG, null);
        } else if (configEvent instanceof AudioSourceDisabledEvent) {
            activity.audioSourceDialogOpen = false;
            activity.applyOption(CameraControlListener.CameraOption.AUDIO_SRC_DLG, null);
        } else if (configEvent instanceof ClearDialogEvent) {
            // Clears whichever option dialog is active, without touching either flag.
            activity.applyOption(CameraControlListener.CameraOption.NONE, null);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
    }

    @Override
    public final void onComplete() {
    }
}
