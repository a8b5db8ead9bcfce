/*
 * Consumer that sets the stored visibility value, such as View.VISIBLE or View.GONE, on each view
 * passed in.
 */
package app.config;

import android.view.View;

import java.util.function.Consumer;

public final class VisibilitySetter implements Consumer {

    public final int visibility;

    public VisibilitySetter(int visibility) {
        this.visibility = visibility;
    }

    @Override
    public final void accept(Object obj) {
        ((View) obj).setVisibility(this.visibility);
    }
}
