package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of one export list item.
 */
public final class ExportItemBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView divider;
    public final ImageView platformIcon;
    public final ImageButton optionsButton;
    public final RelativeLayout iconBackground;
    public final TextView urlText;
    public final ImageButton accountButton;
    public final ImageButton shareButton;
    public final ImageView settingsIcon;
    public final ImageButton infoButton;
    public final ImageView editIcon;
    public final ImageView titleIndicator;
    public final Switch enableSwitch;
    public final TextView accountText;
    public final TextView platformText;

    public ExportItemBinding(ConstraintLayout root, ImageView divider, ImageView platformIcon, ImageButton optionsButton, RelativeLayout iconBackground, TextView urlText, ImageButton accountButton, ImageButton shareButton, ImageView settingsIcon, ImageButton infoButton, ImageView editIcon, ImageView titleIndicator, Switch enableSwitch, TextView accountText, TextView platformText) {
        this.root = root;
        this.divider = divider;
        this.platformIcon = platformIcon;
        this.optionsButton = optionsButton;
        this.iconBackground = iconBackground;
        this.urlText = urlText;
        this.accountButton = accountButton;
        this.shareButton = shareButton;
        this.settingsIcon = settingsIcon;
        this.infoButton = infoButton;
        this.editIcon = editIcon;
        this.titleIndicator = titleIndicator;
        this.enableSwitch = enableSwitch;
        this.accountText = accountText;
        this.platformText = platformText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
