/*
 * Builds a full-window action dialog from an inflated layout, checking that ten views exist before
 * wiring two click handlers. onCreateDialog looks each view up by resource ID in a fixed order,
 * and at the first one that is absent it throws a NullPointerException naming that ID. When all
 * ten are found, it creates an ActionDialogBinding from the root and two of the views and stores
 * it in the public binding field. It then puts the root into a ContentDialog, whose window fills
 * the parent and has a transparent background and status bar. Pressing back dismisses the dialog
 * through ContentDialog.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.card.MaterialCardView;

import dialogviews.ActionDialogBinding;
import app.ui.dialogs.ActionClickListener2;
import app.ui.dialogs.DispatchClickListener;
import app.ui.views.ViewFinder;

public class ActionDialogFragment extends DialogFragment {
    /**
     * Stays null until onCreateDialog gets past every view check, so code reading it earlier sees
     * null.
     */
    public ActionDialogBinding binding;

    @Override
    @NonNull
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String missingId;

        // Inflated without a parent, so the root gets no layout params from a container; they are
        // set explicitly once the binding exists.
        View view = getLayoutInflater().inflate(2131558680, null, false);
        // i is updated before each lookup, so the error message below names exactly the view that
        // failed; for example, if the second lookup returns null, i already holds the second ID.
        int i = 2131362108;
        RelativeLayout closeBtn = (RelativeLayout) ViewFinder.findView(2131362108, view);
        if (closeBtn != null) {
            i = 2131362119;
            RelativeLayout doubleBtnHolder = (RelativeLayout) ViewFinder.findView(2131362119, view);
            if (doubleBtnHolder != null) {
                i = 2131362144;
                LinearLayout doubleDialog = (LinearLayout) ViewFinder.findView(2131362144, view);
                if (doubleDialog != null) {
                    i = 2131362385;
                    MaterialCardView dummyCard = (MaterialCardView) ViewFinder.findView(2131362385, view);
                    if (dummyCard != null) {
                        i = 2131362544;
                        ImageView dummyLogo = (ImageView) ViewFinder.findView(2131362544, view);
                        if (dummyLogo != null) {
                            i = 2131363153;
                            TextView dummyLogoText = (TextView) ViewFinder.findView(2131363153, view);
                            if (dummyLogoText != null) {
                                i = 2131363155;
                                TextView dummyText1 = (TextView) ViewFinder.findView(2131363155, view);
                                if (dummyText1 != null) {
                                    i = 2131363214;
                                    TextView dummyText2 = (TextView) ViewFinder.findView(2131363214, view);
                                    if (dummyText2 != null) {
                                        i = 2131363218;
                                        TextView dummyText3 = (TextView) ViewFinder.findView(2131363218, view);
                                        if (dummyText3 != null) {
                                            i = 2131363266;
                                            ImageView incorrectIcon = (ImageView) ViewFinder.findView(2131363266, view);
                                            if (incorrectIcon != null) {
                                                // The root must be a ConstraintLayout or this cast
                                                // throws; only the root, closeBtn and
                                                // doubleBtnHolder go into the binding, and the other
                                                // views are only checked for presence.
                                                binding = new ActionDialogBinding((ConstraintLayout) view, closeBtn, doubleBtnHolder);
                                                binding.root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                                // ContentDialog dismisses itself on back press.
                                                Dialog dialog = new ContentDialog(getActivity());
                                                // The window feature must be requested before
                                                // setContentView, because Android rejects feature
                                                // requests once content has been added.
                                                dialog.requestWindowFeature(1);
                                                dialog.getWindow().setFlags(1024, 1024);
                                                dialog.setContentView(binding.root);
                                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                // Set after setContentView so the window fills the
                                                // screen instead of wrapping the content.
                                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                                // Clearing translucent status and adding
                                                // system-bar-background drawing is what lets
                                                // setStatusBarColor take effect.
                                                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                                dialog.getWindow().getDecorView().setSystemUiVisibility(9472);
                                                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
                                                // Both listeners receive this fragment plus a
                                                // numeric selector, and they are attached only after
                                                // the window is fully configured.
                                                binding.closeBtn.setOnClickListener(new ActionClickListener2(this, 7));
                                                binding.doubleBtnHolder.setOnClickListener(new DispatchClickListener(this, 4));
                                                return dialog;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric ID held in i
        // into a readable resource name for the message.
        missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(missingId);
    }
}
