/*
 * Shows a full-screen message dialog with a title, an optional icon and up to two buttons, the
 * second labelled by buttonText; a null text hides its button. The seven-argument constructor
 * fills the fields. onCreateDialog builds a transparent window drawn under the status bar, and
 * onResume binds the texts, icon and handlers on every resume. Nothing is written to the instance
 * state, so a re-created dialog keeps only what the no-argument constructor sets. Back goes to
 * dismissListener instead of closing the dialog directly.
 */
package ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import obtetec.poc_3dinnotech.R;
import app.config.UiUtils;
import app.dialog.MessageDialog.OnDismissListener;

public class MessageDialog extends DialogFragment {

    public String title;
    public String message;
    public String buttonText;
    public int iconRes;
    /**
     * Each listener replaces the default dismiss for its button, so it must close the dialog
     * itself if that is wanted.
     */
    public View.OnClickListener firstClickListener;
    public View.OnClickListener secondClickListener;
    /**
     * Run on Back. A null value makes Back do nothing, because the dialog's onBackPressed never
     * calls super.
     */
    public OnDismissListener dismissListener;

    public View rootView;
    public TextView titleView, messageView, subtitleView;
    public ImageView iconView;
    public RelativeLayout firstButtonLayout;
    public RelativeLayout secondButtonLayout;

    /**
     * The fragment manager needs this to re-create the dialog. Fields passed to the other
     * constructor are not restored here, so Back closes the re-created dialog.
     */
    public MessageDialog() {
        this.dismissListener = this::dismiss;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent; the explicit full-size params on the next line replace the
        // root's dropped layout attributes.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_view, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Back only calls dismissListener; without a call to super, the dialog never cancels
        // itself.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                // Handle 'back' button press
                if(dismissListener != null) dismissListener.onDismiss();

            }
        };

        // No title, status bar stays visible
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set content view
        dialog.setContentView(rootView);
        // The transparent background and match-parent size let the layout fill the window with no
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Transparent status bar with dark icons, content drawn behind it
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);

        return dialog;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are re-bound on every resume; rootView stays null until onCreateDialog has run.
        if (rootView != null) {
            titleView = (TextView) rootView.findViewById(R.id.title_text_2); titleView.setGravity(Gravity.CENTER);
            iconView =(ImageView) rootView.findViewById(R.id.logout_img_1);
            firstButtonLayout = (RelativeLayout) rootView.findViewById(R.id.logout_btn_1);
            secondButtonLayout = (RelativeLayout) rootView.findViewById(R.id.logout_btn_2);
            messageView = (TextView) rootView.findViewById(R.id.description_text);
            subtitleView = (TextView) rootView.findViewById(R.id.subtitle_text);
            ImageView iconViewClose = (ImageView) rootView.findViewById(R.id.close_logout_img);

            // A null title leaves the layout's own title text.
            if (this.title != null)  titleView.setText(title);
            // iconRes must name a drawable. At 0, which the no-arg constructor leaves it,
            // no icon is set.
            if (iconRes != 0) iconView.setImageDrawable(getContext().getResources().getDrawable(iconRes));
            // Example: message "Retry?" with buttonText null shows the first button layout and
            // hides the second.
            if (this.message != null) {
                firstButtonLayout.setVisibility(View.VISIBLE);
                messageView.setText(message);
            } else firstButtonLayout.setVisibility(View.GONE);
            if(this.buttonText != null) {
                secondButtonLayout.setVisibility(View.VISIBLE);
                subtitleView.setText(buttonText);
            }
            else secondButtonLayout.setVisibility(View.GONE);
            // Each button runs its own listener when one is given and otherwise dismisses. Both
            // are reassigned on every resume, so the latest field values win.
            if(firstClickListener != null) firstButtonLayout.setOnClickListener(firstClickListener);
            else firstButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            if(secondClickListener != null)  secondButtonLayout.setOnClickListener(secondClickListener);
            else  secondButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

    /**
     * Texts go through UiUtils.toText before they are stored; iconRes and the listeners are kept
     * as given. A null dismissListener here leaves Back with no effect.
     */
    public MessageDialog(String title, String message, String buttonText, int iconRes, View.OnClickListener firstClickListener, View.OnClickListener secondClickListener, OnDismissListener dismissListener) {
        this.title = UiUtils.toText(title);
        this.message = UiUtils.toText(message);
        this.buttonText = UiUtils.toText(buttonText);
        this.iconRes = iconRes;
        this.firstClickListener = firstClickListener;
        this.secondClickListener = secondClickListener;
        this.dismissListener = dismissListener;
    }

}
