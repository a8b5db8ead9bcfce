package selection;

import android.view.View;

import app.camera.CameraTypeUpdater;

import obtetec.poc_3dinnotech.views.CameraSelectorView;

/**
 * Item of the camera selector that picks the external network encoder (camera type 2). Like the
 * back and front items, it applies the type, reapplies the preferences without a restart, resets
 * the option icons and hides the selector.
 */
public final class MirrorClickListener implements View.OnClickListener {
    public final int kind;
    public final CameraSelectorView selectorView;
    public final CameraTypeUpdater typeUpdater;

    public MirrorClickListener(int kind, CameraSelectorView selectorView, CameraTypeUpdater typeUpdater) {
        this.kind = kind;
        this.selectorView = selectorView;
        this.typeUpdater = typeUpdater;
    }

    @Override
    public final void onClick(View view) {
        typeUpdater.updateCameraType("2");
        selectorView.activity.applyPreferences(false);
        selectorView.activity.resetOptionIcons();
        selectorView.setVisibility(View.GONE);
    }
}
