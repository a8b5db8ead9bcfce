/*
 * Works like ClickHandler with different targets. Kind 0 publishes a lower third style's id on its
 * adapter's subject. Any other kind sets camera type "3" and closes a camera selector view. first
 * and second are cast according to kind, so a mismatched pair throws ClassCastException on click.
 */
package app.ui.lists;

import android.view.View;

import app.camera.CameraTypeUpdater;
import app.dialogs.LowerThirdStyle;
import obtetec.poc_3dinnotech.views.CameraSelectorView;

public final class ClickHandler2 implements View.OnClickListener {
    /**
     * 0 selects the lower third branch; every other value selects the selector branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickHandler2(int kind, Object first, Object second) {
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
                    // Camera type "3" is selected before the selector is closed and the controls are
                    // refreshed. After that the view is hidden.
                    CameraTypeUpdater.updateCameraType("3");
                    selectorView.activity.setCameraSelectorOpen(false);
                    selectorView.activity.refreshControls();
                    selectorView.setVisibility(View.GONE);
                    return;
                }
            case 0:
                {
                    LowerThirdAdapter.LowerThirdViewHolder viewHolder = (LowerThirdAdapter.LowerThirdViewHolder) first;
                    LowerThirdStyle style = (LowerThirdStyle) this.second;
                    // Emits the style's id to every current subscriber of the subject. This is the
                    // same value the adapter uses as the item's drawable resource.
                    viewHolder.adapter.selectedIdSubject.onNext(style.id);
                    return;
                }
        }
    }
}
