/*
 * Builds a full-width information dialog from an inflated layout, binding an action button and a
 * message text, then shows the message string held in messageRes. The dialog is an InfoDialog with
 * a transparent background that lays out under a transparent status bar with dark status icons.
 * Its action button forwards clicks to a DispatchClickListener with code 3.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ui.views.ViewFinder;
import app.ui.binding.InfoDialogBinding;
import app.ui.dialogs.DispatchClickListener;

/**
 * messageRes is kept in the saved state, so an instance recreated through the no-argument
 * constructor shows the same message.
 */
public class InfoDialogFragment2 extends DialogFragment {
    /**
     * Zero means no message chosen yet; it must hold a valid string id by the time the dialog is
     * built.
     */
    public int messageRes = 0;
    public InfoDialogBinding binding;

    public InfoDialogFragment2(int res) {
        super();
        messageRes = res;
    }

    /**
     * Fragments are recreated through this constructor, leaving messageRes at zero until the saved
     * state refills it.
     */
    public InfoDialogFragment2() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("messageRes", messageRes);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A value given to the constructor wins; the saved one is only read when the field is
        // still zero.
        if (messageRes == 0 && savedInstanceState != null) {
            messageRes = savedInstanceState.getInt("messageRes");
        }
        View view = getLayoutInflater().inflate(2131558484, null, false);
        // Holds the id being looked up so the exception names whichever view is missing.
        int id = 2131362204;
        RelativeLayout actionButton = (RelativeLayout) ViewFinder.findChildViewById(id, view);
        if (actionButton != null) {
            id = 2131362731;
            TextView messageText = (TextView) ViewFinder.findChildViewById(id, view);
            if (messageText != null) {
                binding = new InfoDialogBinding((LinearLayout) view, actionButton, messageText);
                binding.root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Dialog dialog = new InfoDialog(this.requireActivity());

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(binding.root);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);

                // getString fails if messageRes is still zero here.
                binding.messageText.setText(getString(messageRes));
                binding.actionButton.setOnClickListener(new DispatchClickListener(this, 3));
                return dialog;
            }
        }
        // Reached when either child view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
