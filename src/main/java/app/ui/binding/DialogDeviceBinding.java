package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the audio device dialog layout: the device list, the close button and the microphone check box.
 */
public final class DialogDeviceBinding implements ViewBinding {
    public final RelativeLayout root;
    public final RecyclerView list;
    public final ImageView closeButton;
    public final CheckBox micCheckBox;

    public DialogDeviceBinding(RelativeLayout root, RecyclerView list, ImageView closeButton, CheckBox micCheckBox) {
        this.root = root;
        this.list = list;
        this.closeButton = closeButton;
        this.micCheckBox = micCheckBox;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
