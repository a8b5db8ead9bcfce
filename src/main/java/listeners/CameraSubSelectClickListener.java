/*
 * On click, builds a camera type from prefix and index, passes it to CameraTypeUpdater and then
 * has the owning activity apply its preferences. It skips all of this when the activity's first
 * action button reports its first item as checked.
 */
package listeners;

import android.view.View;

import app.camera.CameraTypeUpdater;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.views.CameraSubSelectView;

public final class CameraSubSelectClickListener implements View.OnClickListener {
    public final CameraSubSelectView subSelectView;
    public final int prefix;
    public final int index;

    public CameraSubSelectClickListener(final CameraSubSelectView subSelectView,
                                        final int prefix,
                                        final int index) {
        this.subSelectView = subSelectView;
        this.prefix = prefix;
        this.index = index;
    }

    @Override
    public final void onClick(final View view) {
        // Check if the first action button is checked
        Boolean isChecked = Boolean.FALSE;
        // A NullPointerException from the lookup or the check counts as unchecked, so the update
        // still runs.
        try {
            isChecked = subSelectView.activity.findView(R.id.action_btn_1)
                    .isFirstChecked();
        } catch (NullPointerException e) {
            // treated as not checked
        }

        // Only update camera type if the action button is not
        // checked
        if (!isChecked) {
            // Joined with a dot, e.g. prefix 2 and index 1 give 2.1.
            final String cameraType = prefix + "." + index;
            CameraTypeUpdater.updateCameraType(cameraType);
            subSelectView.activity.applyPreferences(false);
        }
    }
}
