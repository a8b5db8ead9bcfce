package filters;

import java.util.List;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * Passes a window of buffered clicks only when it is full: the hidden debug trigger of the login
 * screen buffers its clicks in windows of 5 seconds or 7 clicks, and only 7 clicks inside one
 * window open the debug dialog. kind tells the call sites apart.
 */
public final class ClickFilter implements Predicate<List<?>> {
    public static final int CLICKS_NEEDED = 7;

    public final int kind;

    public ClickFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(List<?> window) {
        return window.size() == CLICKS_NEEDED;
    }
}
