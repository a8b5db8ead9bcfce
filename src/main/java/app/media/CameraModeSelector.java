package app.media;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;

/**
 * Makes the selected camera type the controller's camera mode and opens that camera: types 0 and
 * 1 open the selected Camera2 device, type 3 looks for an attached USB camera, and type 2 (the
 * external encoder) is found by the discovery thread, so nothing is opened for it here. When the
 * mode changed, onModeChanged runs afterwards. All of it happens in the constructor.
 */
public final class CameraModeSelector {

    public CameraModeSelector(RecorderController controller, MasterActivity activity, int previousMode,
            Runnable onModeChanged) {
        App app = App.self();
        int mode = app.getSelectedCameraType();
        controller.cameraMode = mode;
        switch (mode) {
            case 0:
            case 1: {
                String cameraId = app.getSelectedCameraId(mode);
                if (cameraId != null) {
                    new CameraOpener(controller, activity, Integer.parseInt(cameraId));
                }
                break;
            }
            case 3:
                controller.tryStartUsb();
                break;
            default:
                break;
        }
        if (mode != previousMode) {
            onModeChanged.run();
        }
    }
}
