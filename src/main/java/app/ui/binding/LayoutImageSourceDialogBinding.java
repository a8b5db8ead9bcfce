package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

/**
 * Views of the image source dialog layout.
 */
public final class LayoutImageSourceDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RelativeLayout btnClose;
    public final ImageView imvCancel;
    public final RelativeLayout rlImageHolder;
    public final MaterialCardView scoreboardCard;
    public final RecyclerView startSoonTypesList;
    public final TextView tvImageRelatedContent;

    public LayoutImageSourceDialogBinding(ConstraintLayout root, RelativeLayout btnClose, ImageView imvCancel, RelativeLayout rlImageHolder, MaterialCardView scoreboardCard, RecyclerView startSoonTypesList, TextView tvImageRelatedContent) {
        this.root = root;
        this.btnClose = btnClose;
        this.imvCancel = imvCancel;
        this.rlImageHolder = rlImageHolder;
        this.scoreboardCard = scoreboardCard;
        this.startSoonTypesList = startSoonTypesList;
        this.tvImageRelatedContent = tvImageRelatedContent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
