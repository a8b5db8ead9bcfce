/*
 * Activity-side view helpers: views are looked up from the window's decor view and changed through
 * Consumers applied to each query result. Tasks run either at once on the UI thread or posted on
 * the decor view with a delay.
 */
package app.ui;

import android.view.View;

import app.config.ActivityHost;
import app.config.ViewQuery;

public interface ViewHelper extends ActivityHost {
    /**
     * Implementers must be ChartScreen for this cast.
     */
    default void bindToggleButton() {
        findView(2131362682).forEachResult(new ConsumerAdapter((ChartScreen) this, 0));
    }

    default void setVisibilityById(int i, boolean z) {
        findView(i).forEachResult(new VisibilitySetter(this, z));
    }

    default float getDimensionSize(int i) {
        return getResources().getDimension(i);
    }

    default void invertVisibility(View view) {
        if (view != null) {
            // VISIBLE (0) becomes GONE (8); any other state, INVISIBLE included, becomes VISIBLE.
            view.setVisibility(view.getVisibility() == 0 ? 8 : 0);
        }
    }

    default <T extends View> ViewQuery.Query<T> findView(int i) {
        return ViewQuery.findById(i, getWindow().getDecorView());
    }

    default void runDelayed(long j, Runnable runnable) {
        if (j == 0) {
            runOnUiThread(runnable);
        } else {
            getWindow().getDecorView().postDelayed(runnable, j);
        }
    }

    default void toggleView(View view) {
        invertVisibility(view);
    }

    void runOnUiThread(Runnable runnable);
}
