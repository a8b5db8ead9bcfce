package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of one two-text list row.
 */
public final class TextRowItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView firstText;
    public final TextView secondText;

    public TextRowItemBinding(LinearLayout root, TextView firstText, TextView secondText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
