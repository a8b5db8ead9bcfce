/*
 * Listener that hides a collapsed view for good, by setting the CollapseAnimation's target view to
 * GONE once the animation ends.
 */
package app.settings;

import android.view.View;
import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final TransferListDialog.CollapseAnimation animation;

    public AnimationEndListener(TransferListDialog.CollapseAnimation collapseAnimation) {
        animation = collapseAnimation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Uses the stored CollapseAnimation, not the callback parameter, to find which view to
        // hide.
        this.animation.targetView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
