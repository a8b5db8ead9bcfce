package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import androidx.viewbinding.ViewBinding;

/**
 * Views of one audio device row: the row, which is also its background, and its radio button.
 */
public final class DeviceItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout background;
    public final RadioButton button;

    public DeviceItemBinding(LinearLayout root, LinearLayout background, RadioButton button) {
        this.root = root;
        this.background = background;
        this.button = button;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
