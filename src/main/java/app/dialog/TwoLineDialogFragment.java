/*
 * Dialog fragment showing an optional headline and detail text above one button. The two strings
 * are fixed at construction. onCreateDialog inflates the layout, verifies four views by ID and
 * builds a DeleteAccountBinding from them. It then configures a full-window TwoLineDialog with a
 * transparent background and status bar, and fills or hides each text view. A missing view aborts
 * with a NullPointerException naming its ID.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.card.MaterialCardView;

import app.databinding.DeleteAccountBinding;
import app.ui.dialogs.ClickDispatcher;
import app.ui.views.ViewFinder;

public final class TwoLineDialogFragment extends DialogFragment {
    public DeleteAccountBinding binding;
    /**
     * A null or empty headline hides the title view instead of showing blank text.
     */
    public final String headline;
    public final String detail;

    /** The fragment manager needs this to re-create the dialog; the texts are then absent. */
    public TwoLineDialogFragment() {
        this(null, null);
    }

    public TwoLineDialogFragment(String headline, String detail) {
        this.headline = headline;
        this.detail = detail;
    }

    @Override
    @NonNull
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String missingId;

        View view = getLayoutInflater().inflate(2131558514, null, false);
        // i holds the ID being looked up, so the error message below names the view that failed.
        int i = 2131362110;
        RelativeLayout closeBtn = (RelativeLayout) ViewFinder.findView(2131362110, view);
        if (closeBtn != null) {
            i = 2131362283;
            TextView doubleBtnHolder = (TextView) ViewFinder.findView(2131362283, view);
            if (doubleBtnHolder != null) {
                i = 2131362289;
                MaterialCardView doubleDialog = (MaterialCardView) ViewFinder.findView(2131362289, view);
                if (doubleDialog != null) {
                    i = 2131362697;
                            TextView dummyCard = (TextView) ViewFinder.findView(2131362697, view);
                      if (dummyCard != null) {
                            // The root must be a ConstraintLayout or this cast throws.
                            binding = new DeleteAccountBinding((ConstraintLayout) view, closeBtn, doubleBtnHolder, dummyCard, 2);
                            ((ConstraintLayout) binding.root).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            // TwoLineDialog makes back press dismiss the dialog.
                            Dialog dialog = new TwoLineDialog(getActivity());
                            // Requested before setContentView, as Android requires.
                            dialog.requestWindowFeature(1);
                            dialog.getWindow().setFlags(1024, 1024);
                            dialog.setContentView((ConstraintLayout) binding.root);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            // Clearing translucent status and adding system-bar-background drawing
                            // lets the transparent status bar color apply.
                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            dialog.getWindow().getDecorView().setSystemUiVisibility(9472);
                            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
                            // Show the texts, hide the ones that are empty
                            if (headline != null && !headline.isEmpty()) {
                                ((TextView) binding.title).setText(headline);
                            } else {
                                ((TextView) binding.title).setVisibility(View.GONE);
                            }

                            // For example, an empty detail makes isEmpty true and hides the
                            // content view, while "Done" is shown as is.
                            if (detail != null && !detail.isEmpty()) {
                                ((TextView) binding.content).setText(detail);
                            } else {
                                ((TextView) binding.content).setVisibility(View.GONE);
                            }
                            ((RelativeLayout) binding.button).setOnClickListener(new ClickDispatcher(this, 3));
                            // The button's listener gets this fragment and selector 3 and is set
                            // after the texts.
                            return dialog;
                        }
                    }
                }
            }


        // Reached only when one of the four lookups returned null.
        missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(missingId);
    }
}
