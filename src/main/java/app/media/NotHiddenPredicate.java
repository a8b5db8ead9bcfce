package app.media;

import java.util.function.Predicate;

/**
 * Matches the video size options the camera does not support, so removeIf keeps the supported
 * ones.
 */
public final class NotHiddenPredicate implements Predicate {

    @Override
    public final boolean test(java.lang.Object param) {
        // Any other element type throws ClassCastException.
        RecorderController.VideoSizeOption it = (RecorderController.VideoSizeOption) param;
        return !it.supported;
    }
}
