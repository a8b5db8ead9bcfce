package app.config;

import android.content.res.Configuration;
import android.view.View;

/**
 * A view that lays itself out for the screen's orientation. It follows its parent's layout
 * changes and calls defaultImplementationVarargs whenever the orientation it last laid out for
 * changes.
 */
public interface OrientationAware extends RefreshableLayout {
    /** What the view remembers between layout passes. */
    final class AdaptiveLayoutModeState {
        public ParentLayoutChangeListener parentListener;
        public View parentView;
        /** The orientation last laid out for; null until the first pass. */
        public Boolean laidOutLandscape;
    }

    /** Re-checks the layout of the view whenever its parent is laid out. */
    final class ParentLayoutChangeListener implements View.OnLayoutChangeListener {
        public final OrientationAware owner;

        public ParentLayoutChangeListener(OrientationAware owner) {
            this.owner = owner;
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            owner.updateLayoutMetrics();
        }
    }

    AdaptiveLayoutModeState getAdaptiveLayoutModeState();

    View.OnLayoutChangeListener getAdaptiveLayoutModeParentLayoutChangeListener();

    /** Lays the view out for the given orientation. */
    void defaultImplementationVarargs(boolean landscape);

    default boolean isLandscape() {
        return ((View) this).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Sizes wider than high count as landscape. */
    default boolean isLandscapeSize(int width, int height) {
        return width > height;
    }

    /** Forgets the orientation laid out for, so the next pass lays out again. */
    default void resetState() {
        getAdaptiveLayoutModeState().laidOutLandscape = null;
    }

    /** Lays out again when the orientation differs from the one last laid out for. */
    default void updateLayoutMetrics() {
        boolean landscape = isLandscape();
        AdaptiveLayoutModeState state = getAdaptiveLayoutModeState();
        if (state.laidOutLandscape == null || state.laidOutLandscape != landscape) {
            state.laidOutLandscape = landscape;
            defaultImplementationVarargs(landscape);
        }
    }

    /** Whether a view of this size, where it stands, has its center in the right half of its parent. */
    default boolean isAtBottomEnd(int width, int height) {
        View parent = getAdaptiveLayoutModeState().parentView;
        return parent != null && ((View) this).getLeft() + width / 2 > parent.getWidth() / 2;
    }

    @Override
    default void refresh() {
        resetState();
        updateLayoutMetrics();
    }
}
