/*
 * Sizes a View as a fraction of the space its parent offers. Separate width and height fractions
 * for landscape and portrait live in a state object that the implementer supplies. measureWidth
 * and measureHeight turn incoming measure specs into exact specs scaled by the fraction for the
 * orientation isLandscapeSize reports. Each setter clamps its value to 0..1 and requests a new
 * layout only when the stored value changes.
 */
package app.layout;

import app.config.OrientationAware;

import android.view.View;

public interface ProportionalSize extends OrientationAware {

    default float getLandscapeHeightFraction() {
        return getProportionalSizeState().landscapeHeight;
    }

    default float getLandscapeWidthFraction() {
        return getProportionalSizeState().landscapeWidth;
    }

    default float getPortraitHeightFraction() {
        return getProportionalSizeState().portraitHeight;
    }

    default float getPortraitWidthFraction() {
        return getProportionalSizeState().portraitWidth;
    }

    /**
     * All four fractions start at 0f in a new state object, so until they are set, any constrained
     * dimension measures to exactly zero.
     */
    ProportionalSizeState getProportionalSizeState();

    default void setLandscapeHeightFraction(final float fraction) {
        final float clampedFraction = clampFraction(fraction);
        // Float.compare skips the relayout when nothing changes. For example, setting 1.5 while
        // the stored value is already 1 clamps to 1 and does nothing.
        if (Float.compare(getLandscapeHeightFraction(), clampedFraction) != 0) {
            getProportionalSizeState().landscapeHeight = clampedFraction;
            invalidateLayout();
        }
    }

    default void setLandscapeWidthFraction(final float fraction) {
        final float clampedFraction = clampFraction(fraction);
        if (Float.compare(getLandscapeWidthFraction(), clampedFraction) != 0) {
            getProportionalSizeState().landscapeWidth = clampedFraction;
            invalidateLayout();
        }
    }

    default void setPortraitHeightFraction(final float fraction) {
        final float clampedFraction = clampFraction(fraction);
        if (Float.compare(getPortraitHeightFraction(), clampedFraction) != 0) {
            getProportionalSizeState().portraitHeight = clampedFraction;
            invalidateLayout();
        }
    }

    default void setPortraitWidthFraction(final float fraction) {
        final float clampedFraction = clampFraction(fraction);
        if (Float.compare(getPortraitWidthFraction(), clampedFraction) != 0) {
            getProportionalSizeState().portraitWidth = clampedFraction;
            invalidateLayout();
        }
    }

    default int measureWidth(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        // Unconstrained or zero-size specs pass through unchanged, since there is no size to
        // scale.
        if (widthMode == View.MeasureSpec.UNSPECIFIED || widthSize <= 0) {
            return widthMeasureSpec;
        }

        final boolean landscape = isLandscapeSize(View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec));
        final float proportion = landscape ? getLandscapeWidthFraction() : getPortraitWidthFraction();
        // For example, an AT_MOST 1000 px spec with fraction 0.333 rounds to 333 and becomes
        // EXACTLY 333. Past the early return the mode is always EXACTLY.
        final int targetWidth = Math.round(widthSize * proportion);
        return View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY);
    }

    default int measureHeight(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode == View.MeasureSpec.UNSPECIFIED || heightSize <= 0) {
            return heightMeasureSpec;
        }

        final boolean landscape = isLandscapeSize(View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec));
        final float proportion = landscape ? getLandscapeHeightFraction() : getPortraitHeightFraction();
        final int targetHeight = Math.round(heightSize * proportion);
        return View.MeasureSpec.makeMeasureSpec(targetHeight, View.MeasureSpec.EXACTLY);
    }

    /**
     * Casts this to View, so only View implementers can use the defaults that call it; any other
     * implementer throws ClassCastException.
     */
    default void invalidateLayout() {
        ((View) this).requestLayout();
    }

    static float clampFraction(final float fraction) {
        // NaN and negatives map to 0 and anything above 1 maps to 1. For example, -0.2 gives 0 and
        // 1.7 gives 1.
        if (Float.isNaN(fraction) || fraction < 0f) {
            return 0f;
        }
        if (fraction > 1f) {
            return 1f;
        }
        return fraction;
    }

    final class ProportionalSizeState {
        public float landscapeHeight;
        public float landscapeWidth;
        public float portraitHeight;
        public float portraitWidth;
    }
}
