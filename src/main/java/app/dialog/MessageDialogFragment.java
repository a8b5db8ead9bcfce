/*
 * A dialog fragment that shows a message in a full-width dialog with a close control. The message
 * comes from the constructor or the field, and it is saved into the instance-state bundle so that
 * onCreateDialog can restore it after the fragment is recreated. onCreateDialog inflates the
 * layout, checks that both required child views exist, builds the binding, configures the dialog
 * window and wires the close holder. The nested dialog class lets the back button dismiss the
 * dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ui.binding.DialogBinding2;
import app.ui.dialogs.TertiaryClickListener;
import obtetec.poc_3dinnotech.R;
import app.ui.views.ViewFinder;

public class MessageDialogFragment extends DialogFragment {
    /**
     * The binding is set only in onCreateDialog, so it is null before the dialog is built.
     */
    public DialogBinding2 binding;
    public String message;
    public MessageDialogFragment(int i) {
    }
    public MessageDialogFragment() {
    }
    /**
     * Lets a caller set the message at construction instead of assigning the field afterwards.
     */
    public MessageDialogFragment(String message) {
        this.message = message;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The message is saved under "message", the same key onCreateDialog reads it back from.
        outState.putString("message", this.message);
    }
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The bundle is consulted only when no message was set, so a message supplied by the
        // caller takes priority over the saved one.
        if (this.message == null && bundle != null) {
            this.message = bundle.getString("message");
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_message_close, (ViewGroup) null, false);
        // missingId names the view whose lookup is pending. If the holder is found but the text
        // view is not, it already holds message_text_view when the exception is built.
        int missingId = R.id.close_button_holder;
        RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findChildViewById(R.id.close_button_holder, view);
        if (relativeLayout != null) {
            missingId = R.id.message_text_view;
            TextView textView = (TextView) ViewFinder.findChildViewById(R.id.message_text_view, view);
            if (textView != null) {
                this.binding = new DialogBinding2((LinearLayout) view, relativeLayout, textView);
                // The root fills its parent in both directions, and the window below fills the
                // width but wraps its height.
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                FullScreenDialog fullScreenDialog = new FullScreenDialog(requireActivity());
                fullScreenDialog.requestWindowFeature(1);
                fullScreenDialog.setContentView(this.binding.root);
                fullScreenDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                fullScreenDialog.getWindow().setLayout(-1, -2);
                fullScreenDialog.getWindow().clearFlags(67108864);
                fullScreenDialog.getWindow().getDecorView().setSystemUiVisibility(9472);
                fullScreenDialog.getWindow().addFlags(Integer.MIN_VALUE);
                fullScreenDialog.getWindow().setStatusBarColor(0);
                this.binding.messageTextView.setText(this.message);
                this.binding.closeButtonHolder.setOnClickListener(new TertiaryClickListener(this, 4));
                return fullScreenDialog;
            }
        }
        // Reached only when a required child view is missing; the message names that view's
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * A dialog that dismisses itself when back is pressed.
     */
    public static final class FullScreenDialog extends Dialog {
        public FullScreenDialog(Context context) {
            super(context);
        }
        @Override
        public final void onBackPressed() {
            dismiss();
        }
    }
}
