package app.layout;

import F.g_2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ViewUtils {

    /**
     * Truncates toward zero: 25 dp at density 2.75 is 68.75, returned as 68.
     */
    public static int dpToPx(final int dps, final Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dps * metrics.density);
    }

    /**
     * Sets password input first: that makes TextView use a monospace typeface, so the custom one
     * must follow.
     */
    public static void applyTypeface(final TextView view) {
        try {
            final int newInType = InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            view.setInputType(newInType);
            final Typeface typeFace = g_2.a(2131296260, view.getContext());
            view.setTypeface(typeFace);
        } catch (final Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites all four margins (left 25 dp, top and right 0); params are edited in place, hence
     * requestLayout.
     */
    public static void applyMargins(final int bottom, final View view) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final Context context = view.getContext();
            final int left = dpToPx(25, context);
            final int top = dpToPx(0, context);
            final int right = dpToPx(0, context);
            final int newBottom = dpToPx(bottom, context);
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, newBottom);
            view.requestLayout();
        }
    }

}
