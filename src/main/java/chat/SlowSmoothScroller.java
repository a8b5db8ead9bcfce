/*
 * Smooth scroller whose speed is 150 ms per inch. At 440 dpi that gives 150/440, about 0.34 ms per
 * pixel.
 */
package chat;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class SlowSmoothScroller extends LinearSmoothScroller {
    @Override
    public float calculateSpeedPerPixel(DisplayMetrics metrics) {
        return 150.0F / metrics.densityDpi;
    }

    public SlowSmoothScroller(Context context) {
        super(context);
    }
}
