package app.media;

import java.util.function.Predicate;

/**
 * Keeps only video size options not marked hidden.
 */
public final class NotHiddenPredicate implements Predicate {

    @Override
    public final boolean test(java.lang.Object param) {
        // Any other element type throws ClassCastException.
        RecorderController.VideoSizeOption it = (RecorderController.VideoSizeOption) param;
        return !it.hidden;
    }
}
