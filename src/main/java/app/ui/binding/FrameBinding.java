/*
 * Holds a FrameLayout root, which the constructor takes as itemRoot, and one poster ImageView;
 * getRoot returns the frame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
    public final FrameLayout frameRoot;
    public final ImageView posterImage;

    public FrameBinding(FrameLayout itemRoot, ImageView posterImage) {
        this.frameRoot = itemRoot;
        this.posterImage = posterImage;
    }



    @Override
    public View getRoot() {
        return frameRoot;
    }
}
