/*
 * Builds a full-screen message dialog with a headline, an optional icon and up to two buttons. The
 * constructors capture the texts and listeners, and onResume applies them after onCreateDialog has
 * inflated the view. A button shows only when its converted text is non-null, and a button without
 * a listener simply dismisses the dialog. The back key calls dismissListener, which each
 * constructor sets differently. If swapButtons is set before the dialog is created, the two
 * buttons swap places in their container. Asterisks in the headline are drawn coloured, bold and
 * larger.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.config.AppContext;
import app.config.UiUtils;
import app.ui.dialogs.DispatchConsumer;
import app.ui.dialogs.MultiplexedCallback;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.DismissPopupClickListener;
import functional.Consumer2;

public final class MessageDialog extends DialogFragment {
    public final String headline;
    public final String primaryText;
    public final String secondaryText;
    /**
     * Created with this dialog and handed to the visibility check in onCreateDialog.
     */
    public final DispatchConsumer lifecycleObserver;
    /**
     * Read only in onCreateDialog, so it must be set before the dialog is created to have any
     * effect.
     */
    public boolean swapButtons;
    public TextView headlineView;
    public ImageView iconView;
    public Integer iconResId;
    public boolean ready;

    /**
     * Invoked by the back key; when it is null the back key does nothing.
     */
    public OnDismissListener dismissListener;
    /**
     * Final and set only by the main constructor, so dialogs from the other two constructors get a
     * primary button that just dismisses.
     */
    public final View.OnClickListener primaryListener;

    public View.OnClickListener secondaryListener;

    public RelativeLayout primaryButton;
    public RelativeLayout secondaryButton;
    public TextView primaryButtonText;
    public TextView secondaryButtonText;

    public View dialogView;

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Texts go through UiUtils.toText; a button whose converted text is null is hidden, a null
     * listener makes its button dismiss, and a null dismissListener disables the back key.
     */
    public MessageDialog(Object headline, Object primaryText, Object secondaryText, Integer iconResId, DismissPopupClickListener primaryListener, View.OnClickListener secondaryListener, OnDismissListener dismissListener) {
        this.iconResId = null;
        this.ready = false;
        this.swapButtons = false;
        this.lifecycleObserver = new DispatchConsumer(this, 1);
        this.headline = UiUtils.toText(headline);
        this.primaryText = UiUtils.toText(primaryText);
        this.secondaryText = UiUtils.toText(secondaryText);
        this.iconResId = iconResId;
        this.primaryListener = primaryListener;
        this.secondaryListener = secondaryListener;
        this.dismissListener = dismissListener;
    }

    /**
     * Used by the fragment manager when it recreates the dialog. Back then closes the dialog.
     */
    public MessageDialog() {
        this(null, null, null, null, (DismissPopupClickListener) null, (View.OnClickListener) null, (OnDismissListener) null);
        this.dismissListener = new OnDismissListener() {
            @Override
            public void onDismiss() {
                MessageDialog.this.dismiss();
            }
        };
    }

    /**
     * The secondary button passes this dialog to action and back goes to a MultiplexedCallback
     * built with this dialog, while the primary button keeps the dismissing default.
     */
    public MessageDialog(String str, Integer num, Integer num2, Integer num3, Consumer2 action) {
        this(str, num, num2, num3, (DismissPopupClickListener) null, (View.OnClickListener) null, (OnDismissListener) null);

        this.dismissListener = new MultiplexedCallback(this, 8);
        this.secondaryListener = new ActionClickListener(this, action);
    }

    // Closes the given dialog through the base class dismiss.
    public static void dismissDialog(MessageDialog dialog) {
        // A static method cannot call super, so the private helper is used to reach
        // DialogFragment.dismiss on the given dialog.
        dialog.superDismiss();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        this.dialogView = getLayoutInflater().inflate(R.layout.dialog_message, (ViewGroup) null, false);
        this.dialogView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        if (this.swapButtons) {
            // Swap the positions of the two buttons inside their container.
            ViewGroup viewGroup = (ViewGroup) this.dialogView.findViewById(R.id.button_container);
            if (viewGroup != null) {
                View primaryView = viewGroup.findViewById(R.id.primary_button);
                View secondaryView = viewGroup.findViewById(R.id.secondary_button);
                // Both must be direct children of the container so their indexOfChild values are
                // positions within it.
                if (primaryView != null && secondaryView != null && primaryView.getParent() == viewGroup && secondaryView.getParent() == viewGroup) {
                    int primaryIndex = viewGroup.indexOfChild(primaryView);
                    int secondaryIndex = viewGroup.indexOfChild(secondaryView);
                    if (primaryIndex >= 0 && secondaryIndex >= 0 && primaryIndex != secondaryIndex) {
                        // Each view keeps its own layout params across removal and re-insertion.
                        ViewGroup.LayoutParams primaryParams = primaryView.getLayoutParams();
                        ViewGroup.LayoutParams secondaryParams = secondaryView.getLayoutParams();
                        // The higher index is removed first so the lower one stays valid, and the
                        // lower slot is refilled first so the higher index is correct again. With
                        // children [P, X, S]: removing 2 then 0 leaves [X], adding S at 0 gives
                        // [S, X], and adding P at 2 gives [S, X, P].
                        if (primaryIndex < secondaryIndex) {
                            viewGroup.removeViewAt(secondaryIndex);
                            viewGroup.removeViewAt(primaryIndex);
                            viewGroup.addView(secondaryView, primaryIndex, secondaryParams);
                            viewGroup.addView(primaryView, secondaryIndex, primaryParams);
                        } else {
                            viewGroup.removeViewAt(primaryIndex);
                            viewGroup.removeViewAt(secondaryIndex);
                            viewGroup.addView(primaryView, secondaryIndex, primaryParams);
                            viewGroup.addView(secondaryView, primaryIndex, secondaryParams);
                        }
                    }
                }
            }
            // Runs whenever swapButtons is set, even if no swap took place.
            this.dialogView.requestLayout();
            this.dialogView.invalidate();
        }
        AppContext.VisibilityCheck.checkVisibility(this.lifecycleObserver);
        // Back is handed to dismissListener without calling the default handling.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public final void onBackPressed() {
                MessageDialog.OnDismissListener onDismissListener = MessageDialog.this.dismissListener;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        };
        // No title bar and full screen, then a transparent, screen-filling window. Clearing
        // FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets status bar
        // colour 0 make the bar transparent, and 9472 lays the content out under it with dark
        // icons.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setFlags(1024, 1024);
        dialog.setContentView(this.dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(-1, -1);
        dialog.getWindow().clearFlags(67108864);
        dialog.getWindow().getDecorView().setSystemUiVisibility(9472);
        dialog.getWindow().addFlags(Integer.MIN_VALUE);
        dialog.getWindow().setStatusBarColor(0);
        return dialog;
    }

    @Override
    public final void onResume() {
        ImageView imageView;
        super.onResume();
        View view = this.dialogView;
        // All view setup waits until onCreateDialog has inflated dialogView; views are looked up
        // again on every resume.
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.headline);
            this.headlineView = textView;
            // 17 is Gravity.CENTER.
            textView.setGravity(17);
            this.iconView = (ImageView) this.dialogView.findViewById(R.id.media_view);
            this.primaryButton = (RelativeLayout) this.dialogView.findViewById(R.id.primary_button);
            this.secondaryButton = (RelativeLayout) this.dialogView.findViewById(R.id.secondary_button);
            this.primaryButtonText = (TextView) this.dialogView.findViewById(R.id.primary_button_txt);
            this.secondaryButtonText = (TextView) this.dialogView.findViewById(R.id.secondary_button_txt);
            ImageView lineView = (ImageView) this.dialogView.findViewById(R.id.line);
            String headlineText = this.headline;
            // A null headline leaves the layout's text unchanged.
            if (headlineText != null && !headlineText.contains("*")) {
                this.headlineView.setText(headlineText);
            } else if (headlineText != null && headlineText.contains("*")) {
                // Highlight every '*' in the headline.
                SpannableStringBuilder builder = new SpannableStringBuilder(headlineText);
                int next;
                // 42 is the code of '*'; each match gets spans covering just that character, and
                // the search resumes one past it. For "Tap * twice*" the stars at 4 and 11 are
                // styled and everything else stays plain.
                for (int index = headlineText.indexOf(42); index >= 0; index = headlineText.indexOf(42, next)) {
                    next = index + 1;
                    // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not
                    // take the style; StyleSpan(1) is bold, and the size is 15 dp because the
                    // second argument is true.
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.error_green)), index, next, 33);
                    builder.setSpan(new StyleSpan(1), index, next, 33);
                    builder.setSpan(new AbsoluteSizeSpan(15, true), index, next, 33);
                }
                this.headlineView.setText(builder);
            }
            // A null id clears any image the layout supplies.
            if (this.iconResId == null) {
                imageView = this.iconView;
                imageView.setImageDrawable(null);
            } else {
                this.iconView.setImageDrawable(getContext().getResources().getDrawable(this.iconResId.intValue()));
            }
            // A button is shown only with a non-null label; otherwise it is GONE and takes no
            // space.
            String primaryLabel = this.primaryText;
            if (primaryLabel != null) {
                this.primaryButton.setVisibility(View.VISIBLE);
                this.primaryButtonText.setText(primaryLabel);
            } else {
                this.primaryButton.setVisibility(View.GONE);
            }
            String secondaryLabel = this.secondaryText;
            if (secondaryLabel != null) {
                this.secondaryButton.setVisibility(View.VISIBLE);
                this.secondaryButtonText.setText(secondaryLabel);
            } else {
                this.secondaryButton.setVisibility(View.GONE);
            }
            // Without a listener, a button click just closes the dialog.
            View.OnClickListener onClickListener = this.primaryListener;
            if (onClickListener != null) {
                this.primaryButton.setOnClickListener(onClickListener);
            } else {
                this.primaryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View clicked) {
                        MessageDialog.this.dismiss();
                    }
                });
            }
            View.OnClickListener secondaryClickListener = this.secondaryListener;
            if (secondaryClickListener != null) {
                this.secondaryButton.setOnClickListener(secondaryClickListener);
            } else {
                this.secondaryButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public final void onClick(View clicked) {
                        MessageDialog.this.dismiss();
                    }
                });
            }
        }
    }

    private void superDismiss() {
        super.dismiss();
    }
}
