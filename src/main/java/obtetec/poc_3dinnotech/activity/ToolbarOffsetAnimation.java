/*
 * Animation that sets the given image view's top margin on every frame from bottomBar3's current
 * translation and height. interpolatedTime is not used, so the view follows the bar for as long as
 * the animation runs.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.config.UiUtils;

public final class ToolbarOffsetAnimation extends Animation {
    public final MasterActivity activity;
    public final ImageView view;

    public ToolbarOffsetAnimation(MasterActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        final ImageView layout = this.view;
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();
        int translatedMargin = (int) activity.bottomBar3.getTranslationY() + activity.bottomBar3.getHeight() - UiUtils.dpToPx(12.0F);
        // A negative result snaps to -6dp, and anything above 46.5dp is capped there. For example,
        // translationY -100px, height 80px and 12dp as 24px give -44, so the margin becomes -6dp.
        if (translatedMargin < 0) {
            translatedMargin = UiUtils.dpToPx(-6.0F);
        } else if (translatedMargin > UiUtils.dpToPx(46.5F)) {
            translatedMargin = UiUtils.dpToPx(46.5F);
        }
        layoutParams.topMargin = translatedMargin;
        layout.setLayoutParams(layoutParams);
    }
}
