package insets;

import android.view.View;

import androidx.core.graphics.Insets;

/**
 * Applies the window insets of the requested types to a view, usually as its padding.
 */
public interface InsetsHandler {
    void onInsets(View view, Insets insets);
}
