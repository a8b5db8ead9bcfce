/*
 * Puts a captured bitmap into the activity's status icon, so it touches views and must run on the
 * UI thread.
 */
package obtetec.poc_3dinnotech.activity;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapSetter implements Runnable {
    public final MasterActivity activity;
    public final Bitmap bitmap;

    public BitmapSetter(MasterActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MasterActivity ma = activity;
        // The bitmap is dropped while the icon is not visible. requestLayout lets the view
        // re-measure for a bitmap of a different size.
        if (ma.statusIcon.getVisibility() == View.VISIBLE) {
            ma.statusIcon.setImageBitmap(bitmap);
            ma.statusIcon.requestLayout();
        }
    }
}
