/*
 * Forwards a compound button's checked state to the activity, so the controls governed by
 * setControlsEnabled2 are enabled while checked and disabled while unchecked.
 */
package obtetec.poc_3dinnotech.activity;

import android.widget.CompoundButton;

public final class ActivityCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final MasterActivity activity;
    public ActivityCheckedListener(MasterActivity mediaObj) {
        this.activity = mediaObj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String deviceOs = MasterActivity.deviceOs;
        MasterActivity mediaObj = this.activity;
        if (isChecked) {
            mediaObj.setControlsEnabled2(true);
        } else {
            mediaObj.setControlsEnabled2(false);
        }
    }
}
