package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the network warning dialog layout.
 */
public final class NetworkWarningBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RelativeLayout primaryContainer;
    public final RelativeLayout secondaryContainer;
    public final CheckBox checkBox;
    public final TextView messageText;
    public final TextView titleText;

    public NetworkWarningBinding(ConstraintLayout root, RelativeLayout primaryContainer, RelativeLayout secondaryContainer, CheckBox checkBox, TextView messageText, TextView titleText) {
        this.root = root;
        this.primaryContainer = primaryContainer;
        this.secondaryContainer = secondaryContainer;
        this.checkBox = checkBox;
        this.messageText = messageText;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
