/*
 * Dispatches one callback value by a fixed kind. Kind 0 takes an opened camera device into the
 * recorder controller and restarts its preview, kind 1 passes a configuration change to a fragment
 * manager's fragments, and any other kind refreshes a camera switch button. Target and parameter
 * are cast to the types the kind expects, so a mismatched pairing fails with ClassCastException.
 */
package app.media;

import android.content.res.Configuration;
import android.hardware.camera2.CameraDevice;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import obtetec.poc_3dinnotech.views.BackFrontCamSwitchButton;

import functional.Consumer2;

public final class ConfigDispatcher implements Consumer2 {
    public final int kind;
    public final Object target;
    public ConfigDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object param) {
        switch (kind) {
        case 0: {
            RecorderController controller = (RecorderController) target;
            CameraDevice cam = (CameraDevice) param;
            controller.cameraDevice = cam;
            // The order keeps cameraDevice set before setState(2) and restartPreviewSession run.
            controller.setState(2);
            controller.restartPreviewSession();
            break;
        }
        case 1: {
            FragmentManager controller = (FragmentManager) target;
            Configuration newConfig = (Configuration) param;
            // The fragments of a manager that is still alive get the new configuration.
            if (!controller.isDestroyed()) {
                for (Fragment fragment : controller.getFragments()) {
                    fragment.onConfigurationChanged(newConfig);
                }
            }
            break;
        }
        default: {
            BackFrontCamSwitchButton button = (BackFrontCamSwitchButton) target;
            Boolean evt = (Boolean) param;
            button.refreshVisibility();
            break;
        }
        }
    }
}
