package backgrounds;

import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Sets a view's background from a drawable resource, as the export sheets do when they reset a
 * field's look.
 */
public final class ViewBackgrounds {

    private ViewBackgrounds() {}

    public static void set(int drawableRes, View view) {
        view.setBackground(ContextCompat.getDrawable(view.getContext(), drawableRes));
    }
}
