/*
 * Screen measurement and text helpers built on the system Resources display metrics, layered over
 * ValueUtils so subclasses inherit both sets of statics.
 */
package app.config;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import util2.Pair2;

public class BaseEventReporter extends ValueUtils {
    public static int dpToPx(float dp) {
        // The cast truncates toward zero: 10.5dp at density 2.0 gives 21, but 1.3dp at density 1.5
        // gives 1.95, returned as 1.
        return (int) (dp * getScreenMetrics().density);
    }

    public static DisplayMetrics getScreenMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Orders by the requested orientation, not the current rotation: for a 1080x2340 display,
     * portrait gives (1080, 2340) and landscape gives (2340, 1080).
     */
    public static Pair2<Integer, Integer> getScreenSizes(boolean portrait) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        if (portrait)
            return new Pair2<>(Math.min(metrics.widthPixels, metrics.heightPixels),
                    Math.max(metrics.widthPixels, metrics.heightPixels));
        else
            return new Pair2<>(Math.max(metrics.widthPixels, metrics.heightPixels),
                    Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    public static String toText(Object object) {
        if (object != null) {
            // An Integer is read as a string resource id, so a live context must have been set
            // through setContext; otherwise getContext returns null and this call throws.
            if (object instanceof Integer) {
                return AppContext.getContext().getString((Integer) object);
            }

            return object.toString();
        }

        return null;
    }
}
