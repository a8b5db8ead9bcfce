/*
 * Shows a full-screen confirmation dialog with a title, an icon and up to two buttons, each button
 * shown only when its text is set. Callers set the public fields before showing. onCreateDialog
 * builds a transparent window drawn under the status bar, and onResume binds the texts, icon and
 * click handlers on every resume. The texts and icon survive re-creation through the saved-state
 * bundle, but the two listeners do not. Back is routed to dismissListener instead of closing the
 * dialog.
 */
package ui.dialog;

import app.ui.dialogs.ViewClickHandler;

import app.dialog.DialogHost;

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

public final class ConfirmDialog extends DialogFragment {

    /**
     * Texts may be null: a null message or subtitle hides the matching button, and a null title
     * leaves the layout's own title text.
     */
    public String title;
    public String message;
    public String subtitle;
    public int iconRes;
    /**
     * Used for the second button only; when null, that button just dismisses. It is not saved, so
     * it is null after re-creation.
     */
    public ViewClickHandler clickListener;
    /**
     * Called on Back. It is not saved, so after re-creation it is null and Back does nothing.
     */
    public DialogHost dismissListener;

    public View rootView;
    public TextView titleView, messageView, subtitleView;
    public ImageView iconView;
    public RelativeLayout firstButtonLayout;
    public RelativeLayout secondButtonLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore the texts and icon after the fragment is recreated.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            subtitle = savedInstanceState.getString("subtitle");
            // The keys must match those written in onSaveInstanceState; a missing key gives null
            // for a text and 0 for iconRes.
            iconRes = savedInstanceState.getInt("iconRes");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("subtitle", subtitle);
        outState.putInt("iconRes", iconRes);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are dropped; the next line
        // gives it explicit full-size params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_view_2, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // onBackPressed is overridden without calling super, so Back never cancels the dialog by
        // itself; closing is left to dismissListener.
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
        // The transparent background and match-parent size let the inflated view fill the window
        // without the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Transparent status bar with dark icons, content drawn behind it
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // This flag is needed for the setStatusBarColor call below to take effect.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);

        return dialog;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are looked up and bound on every resume, so field changes made while the dialog is
        // hidden show on the next resume; rootView is null until onCreateDialog has run.
        if (rootView != null) {
            titleView = (TextView) rootView.findViewById(R.id.title_text_2); titleView.setGravity(Gravity.CENTER);
            iconView =(ImageView) rootView.findViewById(R.id.logout_img_1);
            firstButtonLayout = (RelativeLayout) rootView.findViewById(R.id.logout_btn_1);
            secondButtonLayout = (RelativeLayout) rootView.findViewById(R.id.logout_btn_2);
            messageView = (TextView) rootView.findViewById(R.id.description_text);
            subtitleView = (TextView) rootView.findViewById(R.id.subtitle_text);
            ImageView iconViewClose = (ImageView) rootView.findViewById(R.id.close_logout_img);

            if (this.title != null)  titleView.setText(title);
            // iconRes must name a drawable resource, since it is loaded unconditionally.
            iconView.setImageDrawable(getContext().getResources().getDrawable(iconRes));
            if (this.message != null) {
                firstButtonLayout.setVisibility(View.VISIBLE);
                messageView.setText(message);
            } else firstButtonLayout.setVisibility(View.GONE);
            if(this.subtitle != null) {
                secondButtonLayout.setVisibility(View.VISIBLE);
                subtitleView.setText(subtitle);
            }
            else secondButtonLayout.setVisibility(View.GONE);
                // The first button always just dismisses, whatever the listeners are.
                firstButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dismiss();
                }
            });

            // A ViewClickHandler is passed straight to setOnClickListener and replaces the default
            // dismiss, so it must close the dialog itself if that is wanted.
            if(clickListener != null)  secondButtonLayout.setOnClickListener(clickListener);
            else  secondButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

}
