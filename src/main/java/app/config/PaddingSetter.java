/*
 * Consumer that gives a view the same left and right padding.
 */
package app.config;

import android.view.View;

import java.util.function.Consumer;

public final class PaddingSetter implements Consumer {

    public final int padding;

    public PaddingSetter(int padding) {
        this.padding = padding;
    }

    @Override
    public final void accept(Object obj) {

        View view = (View) obj;
        // Top and bottom are read back so that only left and right change; for example, padding 16
        // on a view with top 8 gives (16, 8, 16, bottom).
        int paddingTop = view.getPaddingTop();
        int paddingBottom = view.getPaddingBottom();
        view.setPadding(this.padding, paddingTop, this.padding, paddingBottom);
    }
}
