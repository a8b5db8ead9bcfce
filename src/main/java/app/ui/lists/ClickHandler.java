/*
 * A single click listener serves two cases, chosen by kind. Kind 0 forwards a language from a
 * camera cell to its adapter's page selection listener. Any other kind sets camera type "2" and
 * closes a camera selector view. How first and second are cast depends on kind, so a mismatched
 * pair throws ClassCastException on click.
 */
package app.ui.lists;

import android.view.View;

import app.camera.CameraTypeUpdater;
import obtetec.poc_3dinnotech.views.CameraSelectorView;

public final class ClickHandler implements View.OnClickListener {
    /**
     * 0 selects the camera cell branch; every other value selects the selector branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickHandler(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                {
                    CameraSelectorView selectorView = (CameraSelectorView) first;
                    // Camera type "2" is selected before the selector is closed and the controls are
                    // refreshed. After that the view is hidden.
                    CameraTypeUpdater.updateCameraType("2");
                    selectorView.activity.setCameraSelectorOpen(false);
                    selectorView.activity.refreshControls();
                    selectorView.setVisibility(View.GONE);
                    return;
                }
            case 0:
                {
                    CameraAdapter.CameraViewHolder viewHolder = (CameraAdapter.CameraViewHolder) first;
                    CameraAdapter.Language language = (CameraAdapter.Language) this.second;
                    // The listener is read at click time, so one that was replaced after binding
                    // is still the one called; a null listener would throw.
                    viewHolder.adapter.listener.onItemSelected(language);
                    return;
                }
        }
    }
}
