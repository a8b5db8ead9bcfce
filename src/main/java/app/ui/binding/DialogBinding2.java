package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the message dialog layout: the root, the holder of its close button and the message.
 */
public final class DialogBinding2 implements ViewBinding {
    public final LinearLayout root;
    public final RelativeLayout closeButtonHolder;
    public final TextView messageTextView;

    public DialogBinding2(LinearLayout root, RelativeLayout closeButtonHolder, TextView messageTextView) {
        this.root = root;
        this.closeButtonHolder = closeButtonHolder;
        this.messageTextView = messageTextView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
