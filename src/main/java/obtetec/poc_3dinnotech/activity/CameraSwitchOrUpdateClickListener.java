/*
 * Handles a click on a MasterActivity control in one of two modes fixed at construction: mode 0
 * flips the selected camera type between 0 and 1 and then re-applies the activity's preferences,
 * and any other mode completes a pending app update and unregisters the update listener from the
 * update manager.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;

import app.camera.CameraTypeUpdater;
import obtetec.poc_3dinnotech.app.App;

public final class CameraSwitchOrUpdateClickListener implements View.OnClickListener {

    public final int type; // 0: Switch camera, other: complete update
    public final MasterActivity activity;

    public CameraSwitchOrUpdateClickListener(MasterActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(type) {
            case 0:
                int newCameraType;

                String currentCameraType = String.valueOf(App.self().getSelectedCameraType());
                // Only a current type of exactly 1 maps to 0; any other value, such as 0 or 2,
                // maps to 1.
                if (currentCameraType.equals("1")) {
                    newCameraType = 0;
                }
                else {
                    newCameraType = 1;
                }

                CameraTypeUpdater.updateCameraType("" + newCameraType);
                activity.applyPreferences(false);
                break;
            default:
                activity.appUpdateHelper.appUpdateManager.completeUpdate();
                activity.appUpdateHelper.appUpdateManager.unregisterListener(activity.appUpdateHelper.listener);
                break;
        }
    }
}
