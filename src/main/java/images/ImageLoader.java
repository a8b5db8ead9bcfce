package images;

import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Sets a drawable resource as a view's background (the input borders and markers of the export
 * forms), and joins the parts of a Graph API path.
 */
public final class ImageLoader {

    private ImageLoader() {}

    public static void setImageResource(int drawableRes, View view) {
        view.setBackground(ContextCompat.getDrawable(view.getContext(), drawableRes));
    }

    public static void applyBackground(int drawableRes, View view) {
        setImageResource(drawableRes, view);
    }

    public static void setDrawable(int drawableRes, View view) {
        setImageResource(drawableRes, view);
    }

    public static void load(int drawableRes, View view) {
        setImageResource(drawableRes, view);
    }

    /** The two parts joined, e.g. "/" + userId. */
    public static String join(String first, String second) {
        return first + second;
    }
}
