/*
 * Maps an animation fraction through evenly spaced sample values, blending linearly between
 * neighbours; inputs at or beyond 0 and 1 return exactly 0 and 1.
 */
package interpolation;

import android.view.animation.Interpolator;


public abstract class PiecewiseInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public PiecewiseInterpolator(final float[] values) {
        this.values = values;
        // Needs at least two values; five values give a step of 0.25.
        this.step = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(final float input) {
        if (input >= 1f) {
            return 1f;
        }
        if (input <= 0f) {
            return 0f;
        }

        // With five values and input 0.6, floorIndex is 2, leftValue 0.5 and fractional 0.4, so
        // the result is 40 percent of the way from values[2] to values[3].
        final int floorIndex = (int) (input * (values.length - 1));
        final int index = Math.min(floorIndex, values.length - 2); // keeps index + 1 in bounds
        final float leftValue = index * step;

        final float start = values[index];
        final float end = values[index + 1];

        final float fractional = (input - leftValue) / step;

        return (end - start) * fractional + start;
    }

}
