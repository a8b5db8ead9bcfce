package color;

import obtetec.poc_3dinnotech.views.LoadChartPane;

/**
 * Puts a scroll position back after a view's content was rebuilt. Kind 1 scrolls the legend of a
 * LoadChartPane (target) to value.
 */
public final class ScrollRestoreRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public ScrollRestoreRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ((LoadChartPane) target).legendScroll.setScrollY(value);
    }
}
