/*
 * Consumer that sets the text size of each TextView passed in.
 */
package app.config;

import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

public final class TextSizeSetter implements Consumer {

    public final float size;

    public TextSizeSetter(float floatValue) {
        this.size = floatValue;
    }

    /**
     * Unit 0 is TypedValue.COMPLEX_UNIT_PX, so size is in raw pixels, not sp.
     */
    @Override
    public final void accept(Object obj) {
        ((TextView) (View) obj).setTextSize(0, this.size);
    }
}
