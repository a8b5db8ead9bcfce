package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the info dialog layout: the root, its action button and the message.
 */
public final class InfoDialogBinding implements ViewBinding {
    public final LinearLayout root;
    public final RelativeLayout actionButton;
    public final TextView messageText;

    public InfoDialogBinding(LinearLayout root, RelativeLayout actionButton, TextView messageText) {
        this.root = root;
        this.actionButton = actionButton;
        this.messageText = messageText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
