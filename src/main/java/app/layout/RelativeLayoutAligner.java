/*
 * Lets a View inside a RelativeLayout keep separate horizontal and vertical alignments for
 * landscape and portrait, stored in a state object the implementer supplies. The pair for the
 * current orientation becomes RelativeLayout rules on the view's layout params. Each setter
 * sanitizes its value and re-applies the rules only when the value changes. applyAlignmentRules
 * reports whether any rule changed, so setLayoutParams runs only then.
 */
package app.layout;

import app.config.OrientationAware;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

// Alignment values: -1 none, 0 start/top, 1 center, 2 end/bottom.
public interface RelativeLayoutAligner extends OrientationAware {

    /**
     * The implementer owns this state. All four values start at -1, so a fresh view keeps whatever
     * rules its params already carry.
     */
    RelativeLayoutAlignmentState getRelativeLayoutAlignmentState();

    default int getLandscapeHorizontalAlignment() {
        return getRelativeLayoutAlignmentState().landscapeHorizontal;
    }

    default int getLandscapeVerticalAlignment() {
        return getRelativeLayoutAlignmentState().landscapeVertical;
    }

    default int getPortraitHorizontalAlignment() {
        return getRelativeLayoutAlignmentState().portraitHorizontal;
    }

    default int getPortraitVerticalAlignment() {
        return getRelativeLayoutAlignmentState().portraitVertical;
    }

    default void setLandscapeHorizontalAlignment(final int alignment) {
        int sanitized = alignment;
        // Any value outside -1..2 becomes -1; for example, 5 is stored as -1. Storing -1 after
        // another value still triggers a refresh, but applyAlignmentRules then skips that axis, so
        // the rules added earlier stay in place.
        if (sanitized != -1 && sanitized != 0 && sanitized != 1
                && sanitized != 2) {
            sanitized = -1;
        }
        if (getLandscapeHorizontalAlignment() != sanitized) {
            getRelativeLayoutAlignmentState().landscapeHorizontal = sanitized;
            refreshLayoutParams();
        }
    }

    default void setLandscapeVerticalAlignment(final int alignment) {
        int sanitized = alignment;
        if (sanitized != -1 && sanitized != 0 && sanitized != 1
                && sanitized != 2) {
            sanitized = -1;
        }
        if (getLandscapeVerticalAlignment() != sanitized) {
            getRelativeLayoutAlignmentState().landscapeVertical = sanitized;
            refreshLayoutParams();
        }
    }

    default void setPortraitHorizontalAlignment(final int alignment) {
        int sanitized = alignment;
        if (sanitized != -1 && sanitized != 0 && sanitized != 1
                && sanitized != 2) {
            sanitized = -1;
        }
        if (getPortraitHorizontalAlignment() != sanitized) {
            getRelativeLayoutAlignmentState().portraitHorizontal = sanitized;
            refreshLayoutParams();
        }
    }

    default void setPortraitVerticalAlignment(final int alignment) {
        int sanitized = alignment;
        if (sanitized != -1 && sanitized != 0 && sanitized != 1
                && sanitized != 2) {
            sanitized = -1;
        }
        if (getPortraitVerticalAlignment() != sanitized) {
            getRelativeLayoutAlignmentState().portraitVertical = sanitized;
            refreshLayoutParams();
        }
    }

    default void refreshLayoutParams() {
        final View self = (View) this;
        final ViewGroup.LayoutParams layoutParams = self.getLayoutParams();
        // Does nothing unless the params are RelativeLayout params, which also covers null params.
        // Rules are edited in place, and setLayoutParams is called only when a rule changed, so
        // that the view is laid out again.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            final RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            if (applyAlignmentRules(relativeLayoutParams)) {
                self.setLayoutParams(relativeLayoutParams);
            }
        }
    }

    static boolean removeRule(final RelativeLayout.LayoutParams layoutParams, final int verb) {
        // Anchor rules store a sibling id, so any non-zero value counts as present. Returns
        // whether a rule was removed.
        if (layoutParams.getRule(verb) == 0) {
            return false;
        } else {
            layoutParams.removeRule(verb);
            return true;
        }
    }

    static boolean addOrRemoveRule(final RelativeLayout.LayoutParams layoutParams, final int verb,
            final boolean condition) {
        // Compares the rule with the value the condition wants, TRUE or 0, and returns true only
        // when it had to change it. For example, CENTER_HORIZONTAL set to TRUE with condition
        // false is removed and returns true.
        if (layoutParams.getRule(verb) == (condition ? (RelativeLayout.TRUE) : 0)) {
            return false;
        } else {
            if (condition) {
                layoutParams.addRule(verb, RelativeLayout.TRUE);
            } else {
                layoutParams.removeRule(verb);
            }
            return true;
        }
    }

    default boolean applyAlignmentRules(final RelativeLayout.LayoutParams layoutParams) {
        boolean dirty = false;
        // isLandscape comes from OrientationAware, so the rules follow whatever orientation it
        // reports at the moment of the call.
        final boolean landscape = isLandscape();
        final int horizontalAlignment = landscape ? getLandscapeHorizontalAlignment()
                : getPortraitHorizontalAlignment();
        final int verticalAlignment = landscape ? getLandscapeVerticalAlignment() : getPortraitVerticalAlignment();

        // CENTER_IN_PARENT centers on both axes, so it is dropped whenever either axis is set. A
        // view centered that way loses centering on an axis left at -1.
        if (horizontalAlignment != -1 || verticalAlignment != -1) {
            dirty = addOrRemoveRule(layoutParams, RelativeLayout.CENTER_IN_PARENT, false);
        }

        if (horizontalAlignment != -1) {
            // Uses the non-short-circuit | so every rule of this axis is cleared; with || the
            // chain would stop at the first rule that changed.
            dirty |= addOrRemoveRule(layoutParams, RelativeLayout.ALIGN_PARENT_LEFT, false)
                    | addOrRemoveRule(layoutParams, RelativeLayout.ALIGN_PARENT_RIGHT, false)
                    | addOrRemoveRule(layoutParams, RelativeLayout.ALIGN_PARENT_START, false)
                    | addOrRemoveRule(layoutParams, RelativeLayout.ALIGN_PARENT_END, false)
                    | addOrRemoveRule(layoutParams, RelativeLayout.CENTER_HORIZONTAL, false)
                    | removeRule(layoutParams, RelativeLayout.LEFT_OF) | removeRule(layoutParams, RelativeLayout.RIGHT_OF)
                    | removeRule(layoutParams, RelativeLayout.ALIGN_LEFT) | removeRule(layoutParams, RelativeLayout.ALIGN_RIGHT)
                    | removeRule(layoutParams, RelativeLayout.ALIGN_START) | removeRule(layoutParams, RelativeLayout.ALIGN_END);

            // For example, in landscape with horizontal set to 2, ALIGN_PARENT_END is added after
            // the clear. A value of -1 never reaches this switch.
            switch (horizontalAlignment) {
            case 0:
                dirty |= addOrRemoveRule(layoutParams, RelativeLayout.ALIGN_PARENT_START, true);
                break;
            case 2:
                dirty |= addOrRemoveRule(layoutParams, RelativeLayout.ALIGN_PARENT_END, true);
                break;
            case 1:
                dirty |= addOrRemoveRule(layoutParams, RelativeLayout.CENTER_HORIZONTAL, true);
                break;
            }
        }

        if (verticalAlignment != -1) {
            // The vertical axis gets the same clearing, including sibling-relative and baseline
            // rules that would otherwise compete with a parent alignment.
            dirty |= addOrRemoveRule(layoutParams, RelativeLayout.ALIGN_PARENT_TOP, false)
                    | addOrRemoveRule(layoutParams, RelativeLayout.ALIGN_PARENT_BOTTOM, false)
                    | addOrRemoveRule(layoutParams, RelativeLayout.CENTER_VERTICAL, false)
                    | removeRule(layoutParams, RelativeLayout.ABOVE) | removeRule(layoutParams, RelativeLayout.BELOW)
                    | removeRule(layoutParams, RelativeLayout.ALIGN_TOP) | removeRule(layoutParams, RelativeLayout.ALIGN_BOTTOM)
                    | removeRule(layoutParams, RelativeLayout.ALIGN_BASELINE);

            switch (verticalAlignment) {
            case 0:
                dirty |= addOrRemoveRule(layoutParams, RelativeLayout.ALIGN_PARENT_TOP, true);
                break;
            case 2:
                dirty |= addOrRemoveRule(layoutParams, RelativeLayout.ALIGN_PARENT_BOTTOM, true);
                break;
            case 1:
                dirty |= addOrRemoveRule(layoutParams, RelativeLayout.CENTER_VERTICAL, true);
                break;
            }
        }

        // True when any rule was added or removed; refreshLayoutParams relies on it to skip a
        // needless setLayoutParams.
        return dirty;
    }

    final class RelativeLayoutAlignmentState {
        public int landscapeHorizontal = -1;
        public int landscapeVertical = -1;
        public int portraitHorizontal = -1;
        public int portraitVertical = -1;
    }

}
