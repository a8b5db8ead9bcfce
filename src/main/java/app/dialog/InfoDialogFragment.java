/*
 * Full-window information dialog with a title, an optional icon, optional content with a close
 * button, and an optional call-to-action button. The constructor only stores texts and listeners;
 * onCreateDialog inflates the layout and configures the window; onResume looks the views up and
 * fills them on every resume. Back press only calls dismissListener, so the dialog stays open
 * unless that listener closes it. Each asterisk in the title is styled separately.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.config.AppContext;
import app.config.UiUtils;
import app.ui.dialogs.DispatchActionConsumer;

import obtetec.poc_3dinnotech.activity.MasterDialogDismissListener;
import obtetec.poc_3dinnotech.activity.PricingClickListener;

public final class InfoDialogFragment extends DialogFragment {
    public ImageView icon;
    public RelativeLayout closeButton;
    public RelativeLayout actionButton;
    public TextView title;
    public TextView content;
    public TextView cta;
    /**
     * Set in onCreateDialog; onResume does nothing while it is null.
     */
    public View rootView;
    public final String titleText;
    public View.OnClickListener actionListener;
    public final String contentText;
    public final String ctaText;
    /**
     * Only the full constructor sets it; otherwise it is null and back press has no effect.
     */
    public InfoDialogFragment.DismissListener dismissListener;
    public Integer iconRes;
    /**
     * Built in both constructors with this fragment and selector 2, then handed to
     * AppContext.VisibilityCheck each time the dialog is created.
     */
    public final DispatchActionConsumer dismissCallback;

    /**
     * Used by the framework when it re-creates the fragment; texts, icon and listeners are unset.
     */
    public InfoDialogFragment() {
        super();
        this.dismissCallback = (new DispatchActionConsumer(this, 2));
        this.titleText = null;
        this.contentText = null;
        this.ctaText = null;
        // With everything null, onResume sets no title text and no icon and hides both buttons.
        this.iconRes = null;
    }

    public InfoDialogFragment(String title, String message, String buttontext, Integer iconRes, PricingClickListener listener, MasterDialogDismissListener dismissListener) {

        super();
        this.iconRes = null;
        this.dismissCallback = (new DispatchActionConsumer(this, 2));
        this.titleText = UiUtils.toText(title);
        this.contentText = UiUtils.toText(message);
        this.ctaText = UiUtils.toText(buttontext);
        this.iconRes = iconRes;
        this.actionListener = listener;
        this.dismissListener = dismissListener;
    }

    // Dismisses through the base DialogFragment implementation
    public static void dismissDirectly(InfoDialogFragment fragment) {
        // A static method cannot call super, so it goes through a private instance helper.
        fragment.superDismiss();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent; full-size layout params are set explicitly on the next step.
        this.rootView = LayoutInflater.from(this.getContext()).inflate(2131558578, (ViewGroup) null, false);
        this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Runs on every dialog creation, before the window is built.
        AppContext.VisibilityCheck.checkVisibility(this.dismissCallback);
        Dialog dialog = new Dialog(this.getActivity()) {
            @Override
            public final void onBackPressed() {
                // Neither dismisses nor calls super, so closing on back is left entirely to the
                // listener.
                InfoDialogFragment.DismissListener listener = InfoDialogFragment.this.dismissListener;
                if (listener != null) {
                    listener.onDismiss();
                }

            }
        };
        // The feature must be requested before setContentView, which Android requires.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setFlags(1024, 1024);
        dialog.setContentView(this.rootView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().clearFlags(67108864);
        dialog.getWindow().getDecorView().setSystemUiVisibility(9472);
        dialog.getWindow().addFlags(Integer.MIN_VALUE);
        dialog.getWindow().setStatusBarColor(0);
        return dialog;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Views are looked up again on every resume, so texts, visibility and listeners are
        // reapplied each time; an ID absent from the layout leaves a null field that the calls
        // below dereference.
        if (this.rootView != null) {
            this.title = (TextView) this.rootView.findViewById(2131363328);
            this.title.setGravity(17);
            this.icon = (ImageView) this.rootView.findViewById(2131362603);
            this.closeButton = (RelativeLayout) this.rootView.findViewById(2131362015);
            this.actionButton = (RelativeLayout) this.rootView.findViewById(2131362027);
            this.content = (TextView) this.rootView.findViewById(2131363308);
            this.cta = (TextView) this.rootView.findViewById(2131363327);
            String text = this.titleText;
            // A null title leaves whatever text the layout already has.
            if (text != null && !text.contains("*")) {
                this.title.setText(text);
            } else if (text != null && text.contains("*")) {
                // Highlight every '*' in the title
                SpannableStringBuilder sbuilder = new SpannableStringBuilder(text);
                int stopindex;
                // Each asterisk gets three spans over one character; for example, with "Name *"
                // the first search returns 5, spans cover 5 to 6, the next search from 6 returns
                // -1 and the loop ends.
                for (int index = text.indexOf('*'); index >= 0; index = text.indexOf('*', stopindex)) {
                    stopindex = index + 1;
                    sbuilder.setSpan(new ForegroundColorSpan(this.getResources().getColor(2131100316)), index, stopindex, 33);
                    sbuilder.setSpan(new StyleSpan(1), index, stopindex, 33);
                    sbuilder.setSpan(new AbsoluteSizeSpan(15, true), index, stopindex, 33);
                }

                this.title.setText(sbuilder);
            }

            Integer icon = this.iconRes;
            if (icon == null) {
                // A null iconRes clears any drawable the layout set.
                this.icon.setImageDrawable(null);
            } else {
                this.icon.setImageDrawable(this.getContext().getResources().getDrawable(icon.intValue()));
            }

            String contentValue = this.contentText;
            // The content text also drives the close button: with no content, the close button is
            // hidden and the content view is left unchanged.
            if (contentValue != null) {
                this.closeButton.setVisibility(View.VISIBLE);
                this.content.setText(contentValue);
            } else {
                this.closeButton.setVisibility(View.GONE);
            }

            String ctaValue = this.ctaText;
            // Without cta text, the action button is hidden, although the listener below is still
            // attached.
            if (ctaValue != null) {
                this.actionButton.setVisibility(View.VISIBLE);
                this.cta.setText(ctaValue);
            } else {
                this.actionButton.setVisibility(View.GONE);
            }

            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    InfoDialogFragment.this.dismiss();
                }
            });
            View.OnClickListener listener = this.actionListener;
            // A caller's listener replaces the default dismiss behavior, and the early return
            // skips the fallback.
            if (listener != null) {
                this.actionButton.setOnClickListener(listener);
                return;
            }
            // With no caller listener, the action button just dismisses, like the close button.
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    InfoDialogFragment.this.dismiss();
                }
            });
        }
    }

    /**
     * Callback invoked on back press in place of any default dismissal.
     */
    public interface DismissListener {
        void onDismiss();
    }

    private void superDismiss() {
        super.dismiss();
    }
}
