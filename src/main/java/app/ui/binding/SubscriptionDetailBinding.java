package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;

/**
 * Views of the subscription detail sheet layout; infoView is the info row under its other name.
 */
public final class SubscriptionDetailBinding implements ViewBinding {
    public final MaterialCardView root;
    public final MaterialCardView actionCard;
    public final TextView manageText;
    public final ImageView closeImage;
    public final TextView descriptionText;
    public final TextView periodText;
    public final ImageView iconImage;
    public final LinearLayout infoLayout;
    public final LinearLayout infoView;
    public final TextView actionText;
    public final TextView titleText;
    public final RecyclerView planList;
    public final TextView nameText;

    public SubscriptionDetailBinding(MaterialCardView root, MaterialCardView actionCard, TextView manageText, ImageView closeImage, TextView descriptionText, TextView periodText, ImageView iconImage, LinearLayout infoLayout, TextView actionText, TextView titleText, RecyclerView planList, TextView nameText) {
        this.root = root;
        this.actionCard = actionCard;
        this.manageText = manageText;
        this.closeImage = closeImage;
        this.descriptionText = descriptionText;
        this.periodText = periodText;
        this.iconImage = iconImage;
        this.infoLayout = infoLayout;
        this.infoView = infoLayout;
        this.actionText = actionText;
        this.titleText = titleText;
        this.planList = planList;
        this.nameText = nameText;
    }

    @Override
    public MaterialCardView getRoot() {
        return root;
    }
}
