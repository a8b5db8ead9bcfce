/*
 * Binds an option item that is laid out one of two ways and records which way in layoutKind, so
 * that getRoot can return the matching root: primaryContainer for kind 0, or the ConstraintLayout
 * held in headerView for kind 1.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class OptionBinding implements ViewBinding {
    public final RelativeLayout primaryContainer;
    public final RelativeLayout secondaryContainer;
    public final TextView labelText;

    public final int layoutKind;

    public final View headerView;
    public final View footerView;
    public final MaterialCardView cardView;

    /**
     * Kind 0: containerA is the root, and headerView and footerView are TextViews.
     */
    public OptionBinding(RelativeLayout containerA, MaterialCardView cardView, TextView labelText, RelativeLayout containerB, TextView headerView, TextView footerView) {
        this.layoutKind = 0;
        this.primaryContainer = containerA;
        this.cardView = cardView;
        this.labelText = labelText;
        this.secondaryContainer = containerB;
        this.headerView = headerView;
        this.footerView = footerView;
    }

    /**
     * Kind 1: the ConstraintLayout root is stored in headerView and the LinearLayout in
     * footerView, which is why those fields are typed View.
     */
    public OptionBinding(ConstraintLayout headerView, RelativeLayout containerA, RelativeLayout containerB, LinearLayout container, MaterialCardView cardView, TextView labelText) {
        this.layoutKind = 1;
        this.headerView = headerView;
        this.primaryContainer = containerA;
        this.secondaryContainer = containerB;
        this.labelText = labelText;
        this.footerView = container;
        this.cardView = cardView;
    }

    @Override
    public View getRoot() {
        // devuelves la raíz correcta según el tipo
        if (layoutKind == 0) return primaryContainer;
        // The cast gives back the ConstraintLayout type from the View-typed field.
        if (layoutKind == 1) return (ConstraintLayout) headerView;
        return (ConstraintLayout) headerView;
    }
}
