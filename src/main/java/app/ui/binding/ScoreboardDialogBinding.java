package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the graphics dialog layout: one button and one check mark per graphic (full-size image,
 * logo, lower third, start-soon image, scoreboard), the scoreboard rows, the close and tooltip buttons.
 */
public final class ScoreboardDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView closeButton;
    public final RelativeLayout scoreboardLayout;
    public final ImageView fullSizeImageButton;
    public final ImageView fullSizeImageCheck;
    public final ImageView logoButton;
    public final ImageView logoCheck;
    public final RelativeLayout scoreboardGraphicsLayout;
    public final ImageView lowerThirdButton;
    public final ImageView lowerThirdCheck;
    public final ImageView scoreboardCheck;
    public final ImageView startSoonButton;
    public final ImageView startSoonCheck;
    public final ImageView tooltipButton;

    public ScoreboardDialogBinding(ConstraintLayout root, ImageView closeButton, RelativeLayout scoreboardLayout, ImageView fullSizeImageButton, ImageView fullSizeImageCheck, ImageView logoButton, ImageView logoCheck, RelativeLayout scoreboardGraphicsLayout, ImageView lowerThirdButton, ImageView lowerThirdCheck, ImageView scoreboardCheck, ImageView startSoonButton, ImageView startSoonCheck, ImageView tooltipButton) {
        this.root = root;
        this.closeButton = closeButton;
        this.scoreboardLayout = scoreboardLayout;
        this.fullSizeImageButton = fullSizeImageButton;
        this.fullSizeImageCheck = fullSizeImageCheck;
        this.logoButton = logoButton;
        this.logoCheck = logoCheck;
        this.scoreboardGraphicsLayout = scoreboardGraphicsLayout;
        this.lowerThirdButton = lowerThirdButton;
        this.lowerThirdCheck = lowerThirdCheck;
        this.scoreboardCheck = scoreboardCheck;
        this.startSoonButton = startSoonButton;
        this.startSoonCheck = startSoonCheck;
        this.tooltipButton = tooltipButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
