/*
 * Consumer that sets a TextView's text from the stored string resource id, which the view resolves
 * through its own resources.
 */
package app.config;

import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

public final class TextResSetter implements Consumer {

    public final int resId;

    public TextResSetter(int resId) {
        this.resId = resId;
    }

    @Override
    public final void accept(Object obj) {
        ((TextView) (View) obj).setText(this.resId);
    }
}
