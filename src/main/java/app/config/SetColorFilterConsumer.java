/*
 * Applies a fixed color filter value to each view, which must be an ImageView or the cast throws
 * ClassCastException.
 */
package app.config;

import android.view.View;
import android.widget.ImageView;

import java.util.function.Consumer;

public final class SetColorFilterConsumer implements Consumer {
    public final int colorFilter;

    public SetColorFilterConsumer(int colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public final void accept(Object obj) {
        ((ImageView) ((View) obj)).setColorFilter(this.colorFilter);
    }
}
