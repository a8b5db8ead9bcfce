/*
 * Reacts to one callback value in a way chosen by the action code. It can close video option
 * dialogs after queuing a deleter, swap in a newly opened camera device, forward
 * picture-in-picture changes to fragments, update a bottom sheet's width, or finish the app's task
 * from a dialog. The target's type must match the branch's cast. The camera branch keeps a list of
 * the distinct cameras used in a session on the recorder's sessionTimer, seeding it with the
 * earlier camera at the first switch.
 */
package app.ui.dialogs;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.view.View;

import java.util.ArrayList;

import androidx.fragment.app.DialogFragment;

import app.dialog.BaseBottomSheetFragment;
import app.media.CameraOpener;
import app.media.RecorderController;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.CameraSelector;
import functional.Consumer2;

public final class DispatchCallbackConsumer implements Consumer2 {
    public final int action;
    public final Object target;

    public DispatchCallbackConsumer(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (action) {
            case 0: {
                VideoOptionsDialogFragment2 self = (VideoOptionsDialogFragment2) target;
                DialogFragment dialog = (DialogFragment) value;
                // The deleter is queued on the app executor before either dialog closes, and the
                // dismissals do not wait for it.
                App.self().tpx.execute(new StartSoonImageDeleter());
                ((MasterActivity) self.requireActivity()).hideLoading();
                dialog.dismiss();
                self.dismiss();
                break;
            }
            case 1: {
                CameraOpener cameraOpener = (CameraOpener) target;
                CameraDevice camera = (CameraDevice) value;
                // This is read before anything else changes, so it still refers to the camera in
                // use before this device opened.
                CameraSelector.CameraInfo previousCamera = cameraOpener.cameraHandle;
                CameraSelector.CameraInfo currentCamera = null;
                // A failed lookup is swallowed and leaves currentCamera null, which skips the
                // session camera bookkeeping below but not the preview restart.
                try {
                    currentCamera = App.self().getCameras().getCamera(camera.getId());
                } catch (Throwable ignored) {
                }
                RecorderController recorderController = cameraOpener.owner;
                CameraDevice previousDevice = recorderController.cameraDevice;
                // The old device is closed before the new one is stored, so the controller is left
                // holding only one open device.
                if (previousDevice != null) {
                    previousDevice.close();
                    recorderController.cameraDevice = null;
                }
                recorderController.cameraDevice = camera;
                try {
                    recorderController.stopPreview();
                    recorderController.restartPreviewSession();
                    recorderController.prepareCaptureSession();
                    // This compares references, so the list grows only when the lookup returned a
                    // different CameraInfo object. Example: switching from A to B with no list
                    // gives [A, B], and a later switch to C gives [A, B, C].
                    if (previousCamera != null && currentCamera != null && previousCamera != currentCamera) {
                        if (recorderController.sessionTimer.items == null) {
                            recorderController.sessionTimer.items = new ArrayList();
                            recorderController.sessionTimer.items.add(previousCamera);
                        }
                        recorderController.sessionTimer.items.add(currentCamera);
                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                androidx.fragment.app.FragmentManager fragmentManager = (androidx.fragment.app.FragmentManager) target;
                androidx.core.app.PictureInPictureModeChangedInfo configurationChanges = (androidx.core.app.PictureInPictureModeChangedInfo) value;
                // Once the manager is destroyed, its fragments no longer receive the
                // picture-in-picture state.
                if (!fragmentManager.isDestroyed()) {
                    for (androidx.fragment.app.Fragment fragment : fragmentManager.getFragments()) {
                        fragment.onPictureInPictureModeChanged(configurationChanges.isInPictureInPictureMode());
                    }
                }
                break;
            }
            case 3: {
                BaseBottomSheetFragment self = (BaseBottomSheetFragment) target;
                self.updateWidth((Boolean) value);
                break;
            }
            default: {
                MasterActivity activity = (MasterActivity) target;
                final DialogFragment dialog = (DialogFragment) value;
                // The progress bar is shown before finishAffinity closes this task's activities,
                // and the dialog is dismissed last.
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.finishAffinity();
                dialog.dismiss();
                break;
            }
        }
    }
}
