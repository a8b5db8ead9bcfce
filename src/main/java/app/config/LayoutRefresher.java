/*
 * Runnable that calls refresh on a RefreshableLayout; the constructor casts its argument to
 * FrameLayout, so it must be both or construction throws ClassCastException.
 */
package app.config;

import android.widget.FrameLayout;

public final class LayoutRefresher implements Runnable {
    public final FrameLayout layout;

    public LayoutRefresher(RefreshableLayout view) {
        this.layout = (FrameLayout) view;
    }

    @Override
    public final void run() {
        ((RefreshableLayout) layout).refresh();
    }
}
