/*
 * Hides the activity's content container and footer when the animation it listens to ends, and
 * ignores start, cancel and repeat.
 */
package obtetec.poc_3dinnotech.activity;

import android.animation.Animator;
import android.view.View;

public final class AnimationEndListener implements Animator.AnimatorListener {
    public final MasterActivity activity;

    public AnimationEndListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MasterActivity ma = activity;
        // INVISIBLE rather than GONE keeps both views' layout space. Per the Animator contract, a
        // cancelled animation also reaches onAnimationEnd.
        ma.contentContainer.setVisibility(View.INVISIBLE);
        ma.footerLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
