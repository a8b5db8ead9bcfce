/*
 * Animator update listener that moves a view vertically to each animated value.
 */
package obtetec.poc_3dinnotech.activity;

import android.animation.ValueAnimator;
import android.view.View;

public final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public TranslationUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        String str = MasterActivity.deviceOs;
        // The animator must produce Float values, as ValueAnimator.ofFloat does. Any other type
        // throws ClassCastException here.
        float translation = (Float) valueAnimator.getAnimatedValue();
        this.view.setTranslationY(translation);
    }
}
