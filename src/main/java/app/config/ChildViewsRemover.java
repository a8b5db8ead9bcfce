/*
 * Consumer that empties any ViewGroup it receives and ignores other views.
 */
package app.config;

import android.view.View;
import android.view.ViewGroup;

import java.util.function.Consumer;

public final class ChildViewsRemover implements Consumer {

    public ChildViewsRemover() {
    }

    @Override
    public final void accept(Object obj) {

        View view = (View) obj;
        // A plain View has no children, so it is skipped instead of cast.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }
}
