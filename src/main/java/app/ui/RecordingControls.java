/*
 * postUiUpdate runs a TypedDispatcher for this screen through SafeRunner. Implementers must also
 * be CameraPreviewScreen and MasterActivity for the casts to succeed.
 */
package app.ui;

import app.config.SafeRunner;

import app.dispatch.TypedDispatcher;

import app.media.RecorderController;

import obtetec.poc_3dinnotech.activity.MasterActivity;

public interface RecordingControls {
    default void postUiUpdate() {
        SafeRunner.runAllReturningError(new TypedDispatcher((CameraPreviewScreen) this, 2));
    }

    default void handleRecordToggle() {
        RecorderController recorderController = RecorderController.getInstance();
        if (recorderController == null) {
            return;
        }
        // Unless state is 2 or the controller reports itself active, the camera selection is
        // applied; otherwise the camera is reset. With no controller, nothing happens.
        if (recorderController.state != 2 && !recorderController.isActiveState()) {
            ((MasterActivity) this).applyCameraSelection();
        } else {
            recorderController.resetCamera();
        }
    }
}
