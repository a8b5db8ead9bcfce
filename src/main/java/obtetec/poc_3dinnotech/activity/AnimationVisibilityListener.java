/*
 * Animator listener that makes the activity's content container and footer visible as soon as the
 * animation starts, so they are on screen while it runs. The cancel, end and repeat callbacks do
 * nothing, so nothing here hides the two views again.
 */
package obtetec.poc_3dinnotech.activity;

import android.animation.Animator;
import android.view.View;

public final class AnimationVisibilityListener implements Animator.AnimatorListener {

    public final MasterActivity activity;

    public AnimationVisibilityListener(MasterActivity masterActivity) {
        this.activity = masterActivity;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        MasterActivity master = this.activity;
        master.contentContainer.setVisibility(View.VISIBLE);
        master.footerLayout.setVisibility(View.VISIBLE);
    }
}
