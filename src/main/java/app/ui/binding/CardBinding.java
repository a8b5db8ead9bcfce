/*
 * Holds a card row's root and three child views for either of two layouts, and getRoot returns the
 * root cast to the type that layoutKind names. The ConstraintLayout constructor takes the kind
 * from its caller, while the RelativeLayout constructor always sets 2.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class CardBinding implements ViewBinding {
    public final View badgeView, captionView, detailView;
    public final ViewGroup rootGroup;
    public final int layoutKind; // 0 and 1 = ConstraintLayout root, 2 = RelativeLayout root

    /**
     * The parameters land in differently named fields: titleView becomes captionView,
     * descriptionView becomes detailView and chevronView becomes badgeView.
     */
    public CardBinding(ConstraintLayout rootView, View titleView, View descriptionView,
                       View chevronView, int kind) {
        this.layoutKind = kind;
        this.rootGroup = rootView;
        this.captionView = titleView;
        this.detailView = descriptionView;
        this.badgeView = chevronView;
    }

    /**
     * This constructor stores the padding layout as detailView and the label as captionView, so
     * callers read the same fields for both layouts.
     */
    public CardBinding(RelativeLayout itemRoot,
                       RelativeLayout leftPaddingLayout,
                       ImageView leftImage,
                       TextView label) {
        this.layoutKind = 2;
        this.rootGroup = (ViewGroup) itemRoot;
        this.detailView = leftPaddingLayout;
        this.badgeView = leftImage;
        this.captionView = label;
    }

    @Override
    public View getRoot() {
        // devuelves la raíz correcta según el tipo
        if (layoutKind == 0) return (ConstraintLayout) rootGroup;
        if (layoutKind == 1) return (ConstraintLayout) rootGroup;
        return (RelativeLayout) rootGroup;
    }
}
