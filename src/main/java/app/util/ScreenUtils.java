package app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Sizes of the screen an activity is shown on.
 */
public final class ScreenUtils {

    private ScreenUtils() {}

    /** The height of the activity's display in pixels. */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
