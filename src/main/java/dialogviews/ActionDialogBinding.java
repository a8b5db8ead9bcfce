package dialogviews;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the action dialog layout: the root, the close button and the holder of the second button.
 */
public final class ActionDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RelativeLayout closeBtn;
    public final RelativeLayout doubleBtnHolder;

    public ActionDialogBinding(ConstraintLayout root, RelativeLayout closeBtn, RelativeLayout doubleBtnHolder) {
        this.root = root;
        this.closeBtn = closeBtn;
        this.doubleBtnHolder = doubleBtnHolder;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
