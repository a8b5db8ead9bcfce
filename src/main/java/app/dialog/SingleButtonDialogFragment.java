/*
 * Builds a single-button dialog. onCreateDialog inflates a layout, requires two views, binds them
 * through SingleButtonBinding and shows the root in a SingleButtonDialog. That dialog spans the
 * width, wraps its height and has a transparent background and status bar. If either view is
 * absent, it throws a NullPointerException naming the missing ID.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import dialogviews.SingleButtonBinding;
import app.ui.dialogs.ClickActionHandler;
import app.ui.views.ViewFinder;

public class SingleButtonDialogFragment extends DialogFragment {
    public SingleButtonBinding binding;

    @Override
    @NonNull
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String missingId;

        View view = getLayoutInflater().inflate(2131558721, null, false);
        // i holds the ID being looked up, so the error message names the view that failed.
        int i = 2131362204;
        RelativeLayout closeBtn = (RelativeLayout) ViewFinder.findView(2131362204, view);
        if (closeBtn != null) {
            i = 2131362731;
            TextView doubleBtnHolder = (TextView) ViewFinder.findView(2131362731, view);
            if (doubleBtnHolder != null) {
                    // The root must be a LinearLayout; only the root and the first view go into
                    // the binding, and the second view is only checked for presence.
                    binding = new SingleButtonBinding((LinearLayout) view, closeBtn);
                    ((LinearLayout) binding.root).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // requireActivity throws IllegalStateException if the fragment is not
                    // attached, instead of passing null on.
                    Dialog dialog = new SingleButtonDialog(requireActivity());
                    dialog.requestWindowFeature(1);
                    dialog.setContentView((LinearLayout) binding.root);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The height wraps the content, so this dialog does not fill the screen the
                    // way the other dialogs here do.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    dialog.getWindow().getDecorView().setSystemUiVisibility(9472);
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    ((RelativeLayout) binding.closeButton).setOnClickListener(new ClickActionHandler(this, 4));
                    return dialog;
                }
            }
        // Reached when either lookup returned null.
        missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(missingId);
    }

}
