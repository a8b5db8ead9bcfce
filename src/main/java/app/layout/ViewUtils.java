/*
 * Static helpers for views and text fields that convert dp to pixels, set margins, input type and
 * font, and route window insets of chosen types to a handler. applyWindowInsets and applyAction
 * behave exactly like applyInsets.
 */
package app.layout;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import insets.InsetsHandler;

public final class ViewUtils {

    public static int dpToPx(final int dps, final Context context) {
        final Resources resources = context.getResources();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        // Truncates rather than rounds; for example, 25 dp at density 2.75 is 68.75 and becomes
        // 68.
        return (int) (dps * metrics.density);
    }

    public static void applyTypeface(final TextView view) {
        try {
            final int newInType = InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            // The input type is set before the font is loaded, so it stays even when the font
            // resource is missing and the exception is only printed.
            view.setInputType(newInType);
            final Typeface typeFace = ResourcesCompat.getFont(view.getContext(), 2131296260);
            view.setTypeface(typeFace);
        } catch (final Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void applyMargins(final int bottom, final View view) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final Context context = view.getContext();
            // Left is always 25 dp, and top and right are always 0; only the bottom comes from the
            // argument, in dp. Views whose params carry no margins are left unchanged.
            final int left = dpToPx(25, context);
            final int top = dpToPx(0, context);
            final int right = dpToPx(0, context);
            final int newBottom = dpToPx(bottom, context);
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, newBottom);
            view.requestLayout();
        }
    }

    /**
     * True when the field holds no text.
     */
    public static boolean isTextEmpty(final TextView view) {
        return TextUtils.isEmpty(view.getText());
    }

    public static Drawable getDrawable(final Context context, final int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * Each time the window insets reach the view, hands the insets of the given types
     * (WindowInsetsCompat.Type flags, 7 = status, navigation and caption bars) to the handler.
     * The insets are passed on unconsumed.
     */
    public static void applyInsets(final View view, final int types, final InsetsHandler handler) {
        // ViewCompat keeps one such listener per view, so a later call on the same view replaces
        // the earlier handler.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            handler.onInsets(v, windowInsets.getInsets(types));
            return windowInsets;
        });
    }

    public static void applyWindowInsets(final View view, final int types, final InsetsHandler handler) {
        applyInsets(view, types, handler);
    }

    public static void applyAction(final View view, final int types, final InsetsHandler handler) {
        applyInsets(view, types, handler);
    }
}
