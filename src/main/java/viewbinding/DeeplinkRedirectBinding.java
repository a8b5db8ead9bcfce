package viewbinding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The root view of the deep link redirect screen.
 */
public final class DeeplinkRedirectBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public DeeplinkRedirectBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
