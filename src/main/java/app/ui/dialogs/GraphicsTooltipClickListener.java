package app.ui.dialogs;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;

import app.layout.BalloonFactory;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.views.GraphicsModeTbControl;

/**
 * Click on the scoreboard dialog's tooltip button: shows the graphics hint in a balloon under the
 * button. The control's context must be an AppCompatActivity; the balloon closes with the dialog.
 */
public final class GraphicsTooltipClickListener implements View.OnClickListener {

    public final GraphicsModeTbControl control;

    public final ScoreboardDialog dialog;

    public GraphicsTooltipClickListener(GraphicsModeTbControl control, ScoreboardDialog dialog) {
        this.control = control;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppCompatActivity activity = (AppCompatActivity) this.control.getContext();
        BalloonFactory.create(activity)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setText(activity.getString(R.string.tooltip_graphics))
                .setLifecycleOwner(this.dialog)
                .build()
                .showAlignBottom(view);
    }
}
