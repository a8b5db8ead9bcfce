package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the alert dialog layout.
 */
public final class AlertBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RelativeLayout primaryContainer;
    public final LinearLayout footerView;
    public final RelativeLayout secondaryContainer;
    public final ConstraintLayout cardView;
    public final TextView actionText;
    public final TextView contentText;
    public final TextView warningText;

    public AlertBinding(ConstraintLayout root, RelativeLayout primaryContainer, LinearLayout footerView, RelativeLayout secondaryContainer, ConstraintLayout cardView, TextView actionText, TextView contentText, TextView warningText) {
        this.root = root;
        this.primaryContainer = primaryContainer;
        this.footerView = footerView;
        this.secondaryContainer = secondaryContainer;
        this.cardView = cardView;
        this.actionText = actionText;
        this.contentText = contentText;
        this.warningText = warningText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
