/*
 * Routes configuration events from an observed stream to the activity. Notification payloads
 * become a two-line dialog, and graphics or audio-source dialog events update the matching open
 * flag before the camera option is reapplied. The subscription handle goes into the activity's
 * audioSelector field.
 */
package obtetec.poc_3dinnotech.activity;

import androidx.lifecycle.Lifecycle;

import app.dialog.TwoLineDialogFragment;
import app.ui.CameraControlListener;
import app.events.DialogDismissedEvent;
import app.events.DialogShownEvent;
import events.ClearDialogEvent;
import app.bus.events.ConfigEvent;
import app.bus.events.GraphicsDialogDismissedEvent;
import app.bus.events.GraphicsDialogShownEvent;
import events.NotificationPayload;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public final class NotificationObserver implements Observer {

    public final MasterActivity activity;

    public NotificationObserver(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        activity.audioSelector = disposable;
    }

    @Override
    public final void onNext(Object value) {
        // Every emitted value is cast to ConfigEvent, so a value of another type throws
        // ClassCastException here; a ConfigEvent matching none of the branches is ignored.
        ConfigEvent configEvent = (ConfigEvent) value;
        if (configEvent instanceof NotificationPayload) {
            // Shows the dialog only while the activity is at least RESUMED; otherwise the payload
            // is parked on the activity in cameraController.
            if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                NotificationPayload payload = (NotificationPayload) configEvent;
                TwoLineDialogFragment dialog = new TwoLineDialogFragment(payload.headerText, payload.extraLines);
                dialog.show(activity.getSupportFragmentManager(), "NotificationDialog");
            } else {
                // Kept until the activity is resumed again
                activity.cameraController = (NotificationPayload) configEvent;
            }
        } else if (configEvent instanceof GraphicsDialogShownEvent) {
            // Each flag is changed before applyOption is called, and the shown and dismissed
            // events for one dialog pass the same option.
            activity.graphicsDialogOpen = true;
            activity.applyOption(CameraControlListener.CameraOption.GRAPHICS_DLG, null);
        } else if (configEvent instanceof GraphicsDialogDismissedEvent) {
            activity.graphicsDialogOpen = false;
            activity.applyOption(CameraControlListener.CameraOption.GRAPHICS_DLG, null);
        } else if (configEvent instanceof DialogShownEvent) {
            activity.audioSourceDialogOpen = true;
            activity.applyOption(CameraControlListener.CameraOption.AUDIO_SRC_DLG, null);
        } else if (configEvent instanceof DialogDismissedEvent) {
            activity.audioSourceDialogOpen = false;
            activity.applyOption(CameraControlListener.CameraOption.AUDIO_SRC_DLG, null);
        } else if (configEvent instanceof ClearDialogEvent) {
            // Applies NONE without touching either open flag.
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
