/*
 * Consumer for view query results: shows each non-null View when visible is true and otherwise
 * sets it to GONE, so a hidden view takes no layout space.
 */
package app.ui;

import android.view.View;

import java.util.function.Consumer;

public final class VisibilitySetter implements Consumer {
    public final ViewHelper helper;
    public final boolean visible;

    public VisibilitySetter(ViewHelper viewHelper, boolean z) {
        this.helper = viewHelper;
        this.visible = z;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        View view = (View) obj;
        if (view != null) {
            view.setVisibility(this.visible ? 0 : 8);
        }
    }
}
