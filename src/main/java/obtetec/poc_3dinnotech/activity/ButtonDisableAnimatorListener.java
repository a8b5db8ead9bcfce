/*
 * Disables the activity's circle view when an attached animation ends; a cancelled Animator also
 * reaches onAnimationEnd, so cancelling disables the view too.
 */
package obtetec.poc_3dinnotech.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ButtonDisableAnimatorListener extends AnimatorListenerAdapter {

    public final MasterActivity activity;

    public ButtonDisableAnimatorListener(MasterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.circleView.setEnabled(false);
    }
}
