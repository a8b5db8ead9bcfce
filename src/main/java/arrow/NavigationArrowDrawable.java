/*
 * Draws a three-stroke icon that morphs from three parallel horizontal bars at progress 0 into an
 * arrow at progress 1, rotating the whole path about a centre point. The constructor reads color,
 * thickness, gap, lengths and size from the theme's DrawerArrowToggle attributes into fields.
 * setProgress stores the morph fraction and invalidates. draw rebuilds the one shared Path from
 * these fields on every call, blending each length and angle with interpolate, and a right-to-left
 * layout mirrors the rotation.
 */
package arrow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;


import androidx.appcompat.R;
import androidx.core.graphics.drawable.DrawableCompat;

public final class NavigationArrowDrawable extends Drawable {
    /**
     * Angle of the arrow-head strokes at full progress, 45 degrees in radians; it also derives
     * barOffset.
     */
    public static final float ARROW_ANGLE = (float) Math.toRadians(45.0);

    public final float barLength;
    public final float arrowSize;
    public final float minSize;
    public final int intrinsicSize;
    public final Paint paint = new Paint();
    public final Path path = new Path();

    /**
     * Morph fraction where 0 draws bars and 1 the arrow; it is not clamped, so interpolate
     * extrapolates outside 0..1.
     */
    public float progress;
    /**
     * Half the stroke thickness times cos 45 degrees, e.g. thickness 2 gives about 0.707; it is
     * set only when the thickness changes.
     */
    public float barOffset;

    /**
     * Reverses the spin direction when spin is on; nothing in this class sets it to true.
     */
    public boolean flipped = false;

    public float gap;
    public boolean spin;

    /**
     * Fixed at 2, so draw always takes its default branch and follows the drawable's own layout
     * direction.
     */
    public final int layoutDirection;

    public NavigationArrowDrawable(Context context) {
        layoutDirection = 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);

        // Every attribute below falls back to 0 when absent, except spinBars, which falls back to
        // true.
        final TypedArray typedArray =
                context.getTheme().obtainStyledAttributes(null, R.styleable.DrawerArrowToggle, 2130969133, 2132017380);

        final int color = typedArray.getColor(R.styleable.DrawerArrowToggle_color, 0);

        if (color != paint.getColor()) {
            paint.setColor(color);
            invalidateSelf();
        }

        final float thickness = typedArray.getDimension(R.styleable.DrawerArrowToggle_thickness, 0);

        // A thickness change also updates barOffset, which trims the middle bar and sets where the
        // diagonal strokes start.
        if (paint.getStrokeWidth() != thickness) {
            paint.setStrokeWidth(thickness);
            barOffset = (float) (thickness / 2f * Math.cos(ARROW_ANGLE));
            invalidateSelf();
        }

        final boolean spin = typedArray.getBoolean(R.styleable.DrawerArrowToggle_spinBars, true);

        if (this.spin != spin) {
            this.spin = spin;
            invalidateSelf();
        }

        // The gap is rounded to whole pixels, as are the bar and head lengths below; the shaft
        // length stays fractional.
        float gap = Math.round(typedArray.getDimension(R.styleable.DrawerArrowToggle_gapBetweenBars, 0));

        if (gap != this.gap) {
            this.gap = gap;
            invalidateSelf();
        }

        this.intrinsicSize = typedArray.getDimensionPixelSize(R.styleable.DrawerArrowToggle_drawableSize, 0);
        this.minSize = Math.round(typedArray.getDimension(R.styleable.DrawerArrowToggle_barLength, 0));

        this.arrowSize = Math.round(typedArray.getDimension(R.styleable.DrawerArrowToggle_arrowHeadLength, 0));
        this.barLength = typedArray.getDimension(R.styleable.DrawerArrowToggle_arrowShaftLength, 0);

        // Releases the TypedArray, so no attribute can be read after this.
        typedArray.recycle();
    }

    /**
     * Linear blend that returns a at t 0 and b at t 1, e.g. interpolate(0, 10, 0.25) is 2.5.
     */
    public static float interpolate(float a, float b, float t) {
        return (b - a) * t + a;
    }

    /**
     * Invalidates only when the value actually changes.
     */
    public final void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        final Rect bounds = getBounds();

        boolean rtl = false;

        switch (layoutDirection) {
            case 0:
                break;

            case 1:
                rtl = true;
                break;

            case 3:
                rtl = (DrawableCompat.getLayoutDirection(this) == 0);
                break;

            default:
                rtl = (DrawableCompat.getLayoutDirection(this) == 1);
                break;
        }

        // Hypotenuse of a right isosceles triangle with legs arrowSize, e.g. 10 gives about 14.14.
        final float arrowSize = (float) Math.sqrt(this.arrowSize * this.arrowSize * 2);
        final float middleBarSize = interpolate(minSize, arrowSize, progress);
        final float middleBarCut = interpolate(minSize, barLength, progress);
        // Inset trimmed from each end of the middle bar, rounded, growing from 0 to barOffset.
        final float rotation =
                Math.round(interpolate(0, barOffset, progress));

        final float canvasRotate = interpolate(0, ARROW_ANGLE, progress);
        // Degrees of turn: LTR goes from -180 to 0 and RTL from 0 to 180, so at full progress an
        // RTL arrow is turned half a turn from an LTR one.
        final float flip = interpolate(rtl ? 0 : -180, rtl ? 180 : 0, progress);
        final float arrowWidth = Math.round(middleBarSize * Math.cos(canvasRotate));
        final float arrowHeight = Math.round(middleBarSize * Math.sin(canvasRotate));
        final Path path = this.path;

        path.rewind();

        // Vertical offset of the outer strokes: gap plus stroke width at 0, moving to -barOffset
        // at 1 so that the diagonals start at the middle bar.
        final float topBottomArrowSize = interpolate(gap + paint.getStrokeWidth(), -barOffset, progress);
        final float arrowEdge = -middleBarCut / 2f;

        path.moveTo(arrowEdge + rotation, 0f);
        path.rLineTo(middleBarCut - rotation * 2f, 0f);

        path.moveTo(arrowEdge, topBottomArrowSize);
        path.rLineTo(arrowWidth, arrowHeight);

        // Mirrors the upper stroke across y 0.
        path.moveTo(arrowEdge, -topBottomArrowSize);
        path.rLineTo(arrowWidth, -arrowHeight);

        path.close();
        // Saves the canvas so that restore undoes the translate and rotate below.
        canvas.save();

        final float gapSize = gap * 2;
        final float extraHeight = bounds.height() - 3f * paint.getStrokeWidth();
        // Integer division makes the centre whole-pixel, e.g. height 24, stroke 2, gap 3:
        // extraHeight 18, (int)(18 - 6) / 4 * 2 = 6, so pathHeight is 3 + 3 + 6 = 12.
        final float pathHeight = paint.getStrokeWidth() * 1.5f + gap
                + (int) (extraHeight - gapSize) / 4 * 2;

        canvas.translate(bounds.centerX(), pathHeight);

        // With spin on, flipped XOR rtl reverses the turn; with spin off, RTL turns the shape by a
        // fixed 180 degrees.
        if (spin) {
            canvas.rotate(flip * (flipped ^ rtl ? -1 : 1));
        } else if (rtl) {
            canvas.rotate(180f);
        }

        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        if (alpha != paint.getAlpha()) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    /**
     * Width and height both come from drawableSize, so the intrinsic shape is square.
     */
    @Override
    public final int getIntrinsicHeight() {
        return intrinsicSize;
    }

    @Override
    public final int getIntrinsicWidth() {
        return intrinsicSize;
    }
}
