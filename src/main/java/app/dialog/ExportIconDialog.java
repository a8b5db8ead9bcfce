/*
 * Full-screen dialog that shows a message with an inline icon and two buttons. onCreateDialog
 * inflates the layout and looks up the buttons and message by id. It wraps them in a transparent
 * dialog whose back press dismisses this fragment, swaps a text placeholder for an image, and
 * attaches click listeners built around this fragment.
 */
package app.dialog;

import app.ui.dialogs.ButtonActionHandler;
import app.ui.dialogs.ClickAdapter;
import app.ui.dialogs.DialogClickListener;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public final class ExportIconDialog extends DialogFragment {
    public RelativeLayout cancelButton;
    public RelativeLayout confirmButton;
    public TextView messageView;
    public final ButtonActionHandler listener;

    /**
     * The no-argument constructor lets the fragment manager re-create the dialog; the handler is
     * then null.
     */
    public ExportIconDialog() {
        this.listener = null;
    }

    public ExportIconDialog(ButtonActionHandler buttonActionHandler) {
        this.listener = buttonActionHandler;
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        View inflate = LayoutInflater.from(getContext()).inflate(2131558575, (ViewGroup) null, false);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // The layout must contain these three ids. A missing one surfaces as a
        // NullPointerException when it is first used below.
        this.confirmButton = (RelativeLayout) inflate.findViewById(2131362808);
        this.cancelButton = (RelativeLayout) inflate.findViewById(2131362806);
        this.messageView = (TextView) inflate.findViewById(2131362810);
        // Back press goes through the fragment's dismiss, which removes the fragment as well as
        // closing the window.
        Dialog dialog = new Dialog(getActivity()) {
            @Override // android.app.Dialog
            public final void onBackPressed() {
                ExportIconDialog.this.dismiss();
            }
        };
        dialog.requestWindowFeature(1);
        dialog.getWindow().setFlags(1024, 1024);
        dialog.setContentView(inflate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().clearFlags(67108864);
        dialog.getWindow().getDecorView().setSystemUiVisibility(9472);
        dialog.getWindow().addFlags(Integer.MIN_VALUE);
        dialog.getWindow().setStatusBarColor(0);
        // Replace the "[exportIcon]" placeholder with an inline icon.
        CharSequence text = this.messageView.getText();
        String charSequence = text.toString();
        // Example: "Tap [exportIcon] now" becomes "Tap   now", with the icon on the single space
        // at index 4. Every placeholder is replaced, but only the first position gets an
        // ImageSpan.
        int indexOf = charSequence.indexOf("[exportIcon]");
        if (indexOf != -1) {
            SpannableString spannableString = new SpannableString(charSequence.replace("[exportIcon]", " "));
            spannableString.setSpan(new ImageSpan(getContext(), 2131231590), indexOf, indexOf + 1, 17);
            this.messageView.setText(spannableString);
        } else {
            this.messageView.setText(text);
        }
        this.confirmButton.setOnClickListener(new DialogClickListener(this, 5));
        this.cancelButton.setOnClickListener(new ClickAdapter(this, 8));
        return dialog;
    }
}
