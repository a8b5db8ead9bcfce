/*
 * Builds a dialog from card_dialog_layout that fills the screen on a transparent background, and
 * wires click handlers onto three of its views. onCreateDialog inflates the layout and checks nine
 * child views in turn. It then stores a CardBinding over the root and three of those views in the
 * binding field. The dialog is drawn edge to edge under a transparent status bar with dark
 * status-bar icons. If any lookup returns null, the ID that failed is turned into a resource name
 * and reported in a NullPointerException.
 */
package app.dialog2;

import app.ui.binding.CardBinding;

import app.ui.dialogs.ActionClickListener2;
import app.ui.dialogs.ActionClickListener3;
import app.ui.dialogs.DispatchClickListener;

import app.ui.views.ViewFinder;
import obtetec.poc_3dinnotech.R;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import viewmodel.PromptViewModel;

public class PromptDialogFragment extends DialogFragment {
    /**
     * Stays null until onCreateDialog finds every required view.
     */
    public CardBinding binding;
    public PromptViewModel viewModel;

    public PromptDialogFragment() {}

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Holds the ID of the latest lookup, so after a failed check it names the missing view.
        int id;
        // Inflated without a parent, so the root gets no layout params from a container; they are
        // set explicitly below.
        View group = getLayoutInflater().inflate(R.layout.card_dialog_layout, null, false);
        id = R.id.cardDetailLay;
        LinearLayout detailLayout = (LinearLayout) ViewFinder.findView(id, group);
        if (detailLayout != null) {
            id = R.id.ivCloseCard;
            ImageView iv = (ImageView) ViewFinder.findView(id, group);
            if (iv != null) {
                id = R.id.mainRl;
                ConstraintLayout c = (ConstraintLayout) ViewFinder.findView(id, group);
                if (c != null) {
                    id = R.id.rlDetailCard;
                    RelativeLayout r = (RelativeLayout) ViewFinder.findView(id, group);
                    if (r != null) {
                        id = R.id.tvCardMessage;
                        TextView tv = (TextView) ViewFinder.findView(id, group);
                        if (tv != null) {
                            id = R.id.tvCardText;
                            RelativeLayout textRow = (RelativeLayout) ViewFinder.findView(id, group);
                            if (textRow != null) {
                                id = R.id.tvCardTitle;
                                TextView titleText = (TextView) ViewFinder.findView(id, group);
                                if (titleText != null) {
                                    id = R.id.tvDetailCard;
                                    ImageView detailIcon = (ImageView) ViewFinder.findView(id, group);
                                    if (detailIcon != null) {
                                        id = R.id.tvDetailCardText;
                                        TextView detailText = (TextView) ViewFinder.findView(id, group);
                                        if (detailText != null) {
                                            // The root is cast to ConstraintLayout, so the
                                            // layout's top-level element must be one.
                                            binding = new CardBinding((ConstraintLayout) group, iv, r, textRow, 1);
                                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                            group.setLayoutParams(params);
                                            Dialog dialog = new FullScreenDialog(requireActivity());
                                            // Window features must be requested before
                                            // setContentView, which comes two calls later.
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            // Clearing FLAG_FULLSCREEN keeps the status bar
                                            // visible while the content is laid out beneath it.
                                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                            dialog.setContentView((ConstraintLayout) binding.rootGroup);
                                            // Colour 0 is fully transparent, so any area the
                                            // layout does not cover shows what lies behind the
                                            // dialog.
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                            // Lays the content out behind the status bar and asks
                                            // for dark status-bar icons.
                                            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                                            // The window must draw system bar backgrounds for the
                                            // status bar colour set next to take effect, and 0
                                            // makes that bar transparent.
                                            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                            dialog.getWindow().setStatusBarColor(0);
                                            ((RelativeLayout) binding.detailView).setOnClickListener(new ActionClickListener3(this, 13));
                                            ((RelativeLayout) binding.badgeView).setOnClickListener(new ActionClickListener2(this, 13));
                                            ((ImageView) binding.captionView).setOnClickListener(new DispatchClickListener(this, 9));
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
        // Reached only when a lookup failed, and id still holds that view's ID.
        String missingId = group.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public PromptDialogFragment(int i) {}
}
