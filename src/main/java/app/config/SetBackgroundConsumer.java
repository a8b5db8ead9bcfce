/*
 * Sets one Drawable as the background of each view it receives, reusing the same Drawable instance
 * for every view.
 */
package app.config;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.function.Consumer;

public final class SetBackgroundConsumer implements Consumer {
    public final Drawable drawable;

    public SetBackgroundConsumer(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((View) obj).setBackground(this.drawable);
    }
}
