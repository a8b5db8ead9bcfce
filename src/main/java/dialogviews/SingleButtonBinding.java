package dialogviews;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the single-button dialog layout: the root and its close button.
 */
public final class SingleButtonBinding implements ViewBinding {
    public final LinearLayout root;
    public final RelativeLayout closeButton;

    public SingleButtonBinding(LinearLayout root, RelativeLayout closeButton) {
        this.root = root;
        this.closeButton = closeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
