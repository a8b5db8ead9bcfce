package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import obtetec.poc_3dinnotech.views.VideoOptionItemView;

/**
 * Views of the video options dialog layout: the close button, the three options and the content layout.
 */
public final class VideoOptionsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView closeButton;
    public final VideoOptionItemView firstOption;
    public final VideoOptionItemView secondOption;
    public final VideoOptionItemView thirdOption;
    public final ConstraintLayout contentLayout;

    public VideoOptionsBinding(ConstraintLayout root, ImageView closeButton, VideoOptionItemView firstOption, VideoOptionItemView secondOption, VideoOptionItemView thirdOption, ConstraintLayout contentLayout) {
        this.root = root;
        this.closeButton = closeButton;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.contentLayout = contentLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
