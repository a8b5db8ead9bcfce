/*
 * Closes the camera selector when an entry is clicked. It passes the entry's camera type, turned
 * into a string, to the activity's file namer, reapplies the activity's preferences with false,
 * resets the option icons and removes the selector from the layout with GONE.
 */
package obtetec.poc_3dinnotech.views;

import android.view.View;

import app.camera.CameraTypeUpdater;

/**
 *
 * Selector hide click listener class
 *
 */
public final class SelectorHideClickListener implements View.OnClickListener {



    public final CameraSelectorView.CameraEntryConsumer cameraSelector;



    public SelectorHideClickListener(CameraSelectorView.CameraEntryConsumer cameraSelector) {

        this.cameraSelector = cameraSelector;
    }



    @Override
    public final void onClick(View __)
    {
        CameraSelectorView outer = cameraSelector.outer;

        {

            CameraTypeUpdater typeUpdater = outer.activity.fileNamer;
            typeUpdater.updateCameraType(cameraSelector.cameraType + "");

            boolean left = false;
            outer.activity.applyPreferences(left);
        }

        outer.activity.resetOptionIcons();
        outer.setVisibility(View.GONE);
    }
}
