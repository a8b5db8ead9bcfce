/*
 * Shows a full-screen dialog with a title, an icon, two text buttons and a third clickable icon.
 * Callers set the public fields before showing, since the class has no constructor with arguments
 * and writes nothing to instance state. onCreateDialog builds a transparent window drawn under the
 * status bar, and onResume binds the texts, icon and the three handlers on every resume. Each
 * handler falls back to dismiss when unset, and Back goes to dismissCallback instead of closing
 * the dialog.
 */
package ui.dialog;

import app.ui.dialogs.MiscClickListener;

import app.tasks.CallbackAdapter;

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

public final class TripleButtonDialog extends DialogFragment {


    public String title;
    /**
     * A null firstText or secondText hides that button's row; a null title leaves the layout's own
     * title text.
     */
    public String firstText;
    public String secondText;
    public int iconRes;
    public View.OnClickListener firstClickListener;
    public View.OnClickListener secondClickListener;
    /**
     * Handler for the third icon; a MiscClickListener is passed straight to setOnClickListener.
     */
    public MiscClickListener thirdClickListener;
    /**
     * Called on Back. When null, Back does nothing, because onBackPressed below never calls super.
     */
    public CallbackAdapter dismissCallback;

    public View rootView;
    public TextView titleView, firstTextView, secondTextView;
    public ImageView iconView, thirdIconView;
    public RelativeLayout firstButtonLayout;
    public RelativeLayout secondButtonLayout;



    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent; the explicit full-size params on the next line replace the
        // root's dropped layout attributes.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_triple_button_view, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Back only reaches dismissCallback, so that callback must dismiss the dialog if Back
        // should close it.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                // Handle 'back' button press
                if  (TripleButtonDialog.this.dismissCallback != null) TripleButtonDialog.this.dismissCallback.onDismiss();

            }
        };

        // No title, status bar stays visible
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set content view
        dialog.setContentView(rootView);
        // The transparent background and match-parent size let the layout fill the window with no
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Transparent status bar with dark icons, content drawn behind it
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // This flag is needed for setStatusBarColor on the next line to take effect.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);

        return dialog;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are re-bound on every resume, so field changes made while the dialog is hidden
        // show on the next resume; rootView is null until onCreateDialog has run.
        if (rootView != null) {
            titleView = (TextView) rootView.findViewById(R.id.title_text_2); titleView.setGravity(Gravity.CENTER);
            iconView =(ImageView) rootView.findViewById(R.id.logout_img_1);
            firstButtonLayout = (RelativeLayout) rootView.findViewById(R.id.signout_btn_3);
            secondButtonLayout = (RelativeLayout) rootView.findViewById(R.id.signout_btn_4);
            firstTextView = (TextView) rootView.findViewById(R.id.subtitle_text_3);
            secondTextView = (TextView) rootView.findViewById(R.id.subtitle_text_4);
            ImageView iconViewClose = (ImageView) rootView.findViewById(R.id.close_logout_img_3);
            ImageView iconViewCloseSecond = (ImageView) rootView.findViewById(R.id.close_logout_img_4);
            thirdIconView = (ImageView) rootView.findViewById(R.id.close_logout_img_2);

            if (this.title != null)  titleView.setText(title);
            // iconRes must name a drawable resource, since it is loaded unconditionally.
            iconView.setImageDrawable(getContext().getResources().getDrawable(iconRes));
            // Example: firstText "Save" with secondText null shows only the first row.
            if (this.firstText != null) {
                firstButtonLayout.setVisibility(View.VISIBLE);
                firstTextView.setText(firstText);
            } else firstButtonLayout.setVisibility(View.GONE);

            if(this.secondText != null) {
                secondButtonLayout.setVisibility(View.VISIBLE);
                secondTextView.setText(secondText);
            }
            else secondButtonLayout.setVisibility(View.GONE);

            // Each handler replaces the default dismiss for its view, so it must close the dialog
            // itself if that is wanted.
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

            // thirdIconView is the icon with id close_logout_img_2; its default action is dismiss,
            // like the two buttons.
            if(thirdClickListener != null)  thirdIconView.setOnClickListener(thirdClickListener);
            else  thirdIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }

}
