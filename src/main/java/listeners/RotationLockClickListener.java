/*
 * On click, when RecorderController.checkCameraSupport returns false, locks automatic video
 * orientation using the master activity's auto-rotation setting; otherwise it does nothing.
 */
package listeners;

import android.view.View;

import app.media.RecorderController;

import obtetec.poc_3dinnotech.app.App;

public final class RotationLockClickListener implements View.OnClickListener {
    @Override
    public final void onClick(final View v) {
        if (!RecorderController.checkCameraSupport()) {
            App.self().lockAutoVideoOrientation(App.self().isMasterActivityAutoRotationEnabled());
        }
    }
}
