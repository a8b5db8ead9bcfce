/*
 * Consumer that sets the stored drawable resource id on each ImageView passed in; resId is used
 * unchanged.
 */
package app.config;

import android.view.View;
import android.widget.ImageView;

import java.util.function.Consumer;

public final class ImageResourceSetter implements Consumer {

    public final int resId;

    public ImageResourceSetter(int resId) {
        this.resId = resId;
    }

    @Override
    public final void accept(Object obj) {
        ((ImageView) (View) obj).setImageResource(this.resId);
    }
}
