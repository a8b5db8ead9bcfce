/*
 * Adds visibility and orientation helpers to view types as default methods built on getVisibility
 * and setVisibility. These defaults assume the implementer is itself a View, since isLandscape
 * casts this to View.
 */
package app.config;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEventSource;

public interface ViewMixin extends Drawable.Callback, KeyEvent.Callback, AccessibilityEventSource {
    View getRootView();

    int getVisibility();

    void setVisibility(int i);

    /**
     * 0 is View.VISIBLE, so INVISIBLE and GONE both count as not visible.
     */
    default boolean isVisible() {
        return getVisibility() == 0;
    }

    // Tries the given size, then the parent's size, the view's own size and finally the screen configuration
    default boolean isLandscape(int width, int height) {
        // Each check applies only when both sizes are positive and unequal; zero or square sizes
        // fall through to the next. For example, width 0 with a 1080x1920 parent returns false,
        // meaning portrait.
        if (width > 0 && height > 0 && width != height) {
            return width > height;
        }
        View view = (View) this;
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            int parentWidth = viewGroup.getWidth();
            int parentHeight = viewGroup.getHeight();
            if (parentWidth > 0 && parentHeight > 0 && parentWidth != parentHeight) {
                return parentWidth > parentHeight;
            }
        }
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        if (viewWidth > 0 && viewHeight > 0 && viewWidth != viewHeight) {
            return viewWidth > viewHeight;
        }
        Configuration configuration = view.getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;
        if (screenWidthDp > 0) {
            int screenHeightDp = configuration.screenHeightDp;
            if (screenHeightDp > 0 && screenWidthDp != screenHeightDp) {
                return screenWidthDp > screenHeightDp;
            }
        }
        // 2 is Configuration.ORIENTATION_LANDSCAPE, used as the last fallback.
        return configuration.orientation == 2;
    }

    default void setVisibility(boolean visible) {
        // Hiding uses 8 (GONE), so the view also gives up its space in the layout.
        setVisibility(visible ? 0 : 8);
    }
}
