package app.ui.binding;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import obtetec.poc_3dinnotech.views.VideoOptionItemView;

/**
 * Views of the video options dialog layout with two options: the close button, the resolution and
 * frame rate items and the container whose side margins follow the screen.
 */
public final class VideoOptionsBinding2 implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView closeButton;
    public final VideoOptionItemView resolutionItem;
    public final VideoOptionItemView frameRateItem;
    public final ConstraintLayout container;

    public VideoOptionsBinding2(ConstraintLayout root, ImageView closeButton, VideoOptionItemView resolutionItem, VideoOptionItemView frameRateItem, ConstraintLayout container) {
        this.root = root;
        this.closeButton = closeButton;
        this.resolutionItem = resolutionItem;
        this.frameRateItem = frameRateItem;
        this.container = container;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
