package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of one lower-third list item: its image, main title and sub text.
 */
public final class LowerThirdItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView image;
    public final TextView mainTitle;
    public final TextView subText;

    public LowerThirdItemBinding(ConstraintLayout root, ImageView image, TextView mainTitle, TextView subText) {
        this.root = root;
        this.image = image;
        this.mainTitle = mainTitle;
        this.subText = subText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
