package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the countdown dialog layout: the root, its button and the countdown message.
 */
public final class CountdownDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Button actionButton;
    public final TextView messageText;

    public CountdownDialogBinding(ConstraintLayout root, Button actionButton, TextView messageText) {
        this.root = root;
        this.actionButton = actionButton;
        this.messageText = messageText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
