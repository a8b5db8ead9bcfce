/*
 * Handles option clicks on MasterActivity in three modes. Mode 0 toggles the info layout unless
 * the UI is locked, mode 1 checks for messages and resets the camera option to NONE, and any other
 * mode opens the video options.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;

import app.ui.CameraControlListener;

public final class MasterActivityOptionsClickListener implements View.OnClickListener {

    public final int mode; // 0: toggle info layout, 1: reset option, other: video options
    public final MasterActivity activity;

    public MasterActivityOptionsClickListener(MasterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(mode) {
            case 0:
                if (!activity.isUiLocked()) {
                    // Only VISIBLE counts as shown, so an INVISIBLE layout also becomes VISIBLE.
                    if (activity.infoLayout.getVisibility() == View.VISIBLE) {
                        activity.infoLayout.setVisibility(View.GONE);
                    } else {
                        activity.infoLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:
                activity.viewModel.checkForMessages(true, true, false, false, false);
                // Messages are checked before applyOption resets the option to NONE.
                activity.applyOption(CameraControlListener.CameraOption.NONE, null);
                break;
            default:
                activity.applyOption(CameraControlListener.CameraOption.VIDEO_OPTIONS, null);
                break;
        }
    }
}
