/*
 * Holds references to a detail screen's views: a ConstraintLayout root with a header row, two
 * RecyclerViews, a logo, five texts, a progress indicator and a NestedScrollView. All of them are
 * handed in through one constructor and kept unchanged, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class DetailScreenBinding implements ViewBinding {
    public final NestedScrollView scrollContainer;
    public final LinearLayout headerRow, listContainer;
    public final RecyclerView secondaryList, primaryList;
    /**
     * This is fully qualified, but it is the same ImageView type as the constructor parameter.
     */
    public final android.widget.ImageView logoImage;
    public final TextView subtitleLabel, descriptionText, priceText, emptyText, titleLabel;
    public final ProgressBar progressIndicator;
    public final ConstraintLayout root;

    /**
     * The parameters are positional and are ordered differently from the field declarations:
     * priceText comes fourth, right after titleLabel, and logoImage sits between listContainer and
     * subtitleLabel. Because several slots share the TextView or RecyclerView type, a swapped pair
     * still compiles.
     */
    public DetailScreenBinding(ConstraintLayout root,
                               LinearLayout headerRow,
                               TextView titleLabel,
                               TextView priceText,
                               LinearLayout listContainer,
                               ImageView logoImage,
                               TextView subtitleLabel,
                               TextView descriptionText,
                               ProgressBar progressIndicator,
                               RecyclerView primaryList,
                               TextView emptyText,
                               RecyclerView secondaryList,
                               NestedScrollView scrollContainer) {
        this.root = root;
        this.headerRow = headerRow;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.listContainer = listContainer;
        this.logoImage = logoImage;
        this.priceText = priceText;
        this.descriptionText = descriptionText;
        this.progressIndicator = progressIndicator;
        this.primaryList = primaryList;
        this.emptyText = emptyText;
        this.secondaryList = secondaryList;
        this.scrollContainer = scrollContainer;
    }

    @Override public View getRoot() { return root; }
}
