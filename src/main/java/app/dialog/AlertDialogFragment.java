/*
 * Shows a full-screen alert built from a Message. onCreateDialog inflates the layout, checks that
 * each required child view exists, binds the views into an AlertBinding and shows the root in an
 * AlertDialogWindow with a transparent, full-size window. The action label depends on the message
 * type. When showWarning is true, a warning line is added and its star characters are highlighted.
 * The dialog subscribes to the EventBus through a DialogEventObserver, which stores its Disposable
 * in this fragment and calls applyMargins on each ConfigUpdateEvent; onDestroyView disposes that
 * subscription. message and showWarning must be set before the dialog is created.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import databinding.AlertBinding;
import app.eventbus.EventBus;
import app.ui.dialogs.ConfirmClickListener;
import app.ui.dialogs.DeferredActionRunnable;
import app.ui.dialogs.MiscClickListener;
import messages.Message;
import messages.MessageType;
import obtetec.poc_3dinnotech.activity.MasterActivity.AlertState;
import app.config.UiUtils;
import app.ui.views.ViewFinder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

public class AlertDialogFragment extends DialogFragment {
    public AlertState callbacks;
    public AlertBinding binding;
    /**
     * Subscription handle filled in by DialogEventObserver.onSubscribe and cleared in
     * onDestroyView.
     */
    public Disposable disposable;
    /**
     * Source of the content text and type; onCreateDialog dereferences it without a null check, so
     * it must be set first.
     */
    public Message message;
    /**
     * Left and right margins used by applyMargins, computed in onCreateDialog; applyMargins also
     * needs binding, so it only works after that call.
     */
    public int smallMargin;
    public int mediumMargin;
    public int largeMargin;
    /**
     * Unboxed in onCreateDialog, so it must be non-null by then; false hides the warning line.
     */
    public Boolean showWarning;
    public String title;

    /**
     * Switches the card and footer between a wide and a narrow horizontal inset, keeping their top
     * and bottom margins. With wide true the card gets mediumMargin on each side and the footer
     * gets largeMargin, that is dpToPx(100) and dpToPx(150); with false both get smallMargin,
     * dpToPx(20). DialogEventObserver calls it on the main thread for each ConfigUpdateEvent.
     */
    public final void applyMargins(boolean wide) {
        // Both views must sit directly in a ConstraintLayout, or these casts throw
        // ClassCastException.
        ViewGroup.MarginLayoutParams cardParams = (ConstraintLayout.LayoutParams) this.binding.cardView.getLayoutParams();
        ViewGroup.MarginLayoutParams footerParams = (ConstraintLayout.LayoutParams) this.binding.footerView.getLayoutParams();
        if (wide) {
            int medium = this.mediumMargin;
            cardParams.setMargins(medium, cardParams.topMargin, medium, cardParams.bottomMargin);
            int large = this.largeMargin;
            footerParams.setMargins(large, footerParams.topMargin, large, footerParams.bottomMargin);
        } else {
            int small = this.smallMargin;
            cardParams.setMargins(small, cardParams.topMargin, small, cardParams.bottomMargin);
            int smallFooter = this.smallMargin;
            footerParams.setMargins(smallFooter, footerParams.topMargin, smallFooter, footerParams.bottomMargin);
        }
        // Setting the params back makes the views lay out again; changing the objects alone does
        // not request a new layout.
        this.binding.cardView.setLayoutParams(cardParams);
        this.binding.footerView.setLayoutParams(footerParams);
    }

    // Colours, bolds and shrinks every '*' in the warning text.
    public final void highlightAsterisks() {
        // The builder copies the current text so spans can be added to it and the result set back
        // in one call.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.binding.warningText.getText().toString());
        int next;
        // Each search restarts one character past the previous hit, so adjacent stars are each
        // found, and the loop stops when indexOf returns -1. Every hit gets three spans covering
        // just that one character.
        for (int indexOf = this.binding.warningText.getText().toString().indexOf(42); indexOf >= 0; indexOf = this.binding.warningText.getText().toString().indexOf(42, next)) {
            next = indexOf + 1;
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(2131100316)), indexOf, next, 33);
            spannableStringBuilder.setSpan(new StyleSpan(1), indexOf, next, 33);
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12, true), indexOf, next, 33);
        }
        // The characters stay the same; only the styling spans are added.
        this.binding.warningText.setText(spannableStringBuilder);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialogWindow alertDialogWindow;
        // Inflated with no parent, so the root gets its layout params by hand once the checks
        // pass.
        View inflate = getLayoutInflater().inflate(2131558619, (ViewGroup) null, false);
        // Id of the view being looked up, reported if it is missing.
        int missingId = 2131362109;
        // missingId is moved to the next id before each lookup, so the exception at the end names
        // the first view that is absent. Several lookups only test that the view exists and
        // discard it.
        RelativeLayout primaryContainer = (RelativeLayout) ViewFinder.findChildById(2131362109, inflate);
        if (primaryContainer != null) {
            missingId = 2131362144;
            LinearLayout footerView = (LinearLayout) ViewFinder.findChildById(2131362144, inflate);
            if (footerView != null) {
                missingId = 2131362146;
                RelativeLayout secondaryContainer = (RelativeLayout) ViewFinder.findChildById(2131362146, inflate);
                if (secondaryContainer != null) {
                    missingId = 2131362171;
                    ConstraintLayout cardView = (ConstraintLayout) ViewFinder.findChildById(2131362171, inflate);
                    if (cardView != null) {
                        missingId = 2131362536;
                        if ((ImageView) ViewFinder.findChildById(2131362536, inflate) != null) {
                            missingId = 2131363151;
                            if ((TextView) ViewFinder.findChildById(2131363151, inflate) != null) {
                                missingId = 2131363152;
                                TextView actionText = (TextView) ViewFinder.findChildById(2131363152, inflate);
                                if (actionText != null) {
                                    missingId = 2131363181;
                                    TextView contentText = (TextView) ViewFinder.findChildById(2131363181, inflate);
                                    if (contentText != null) {
                                        missingId = 2131363183;
                                        TextView warningText = (TextView) ViewFinder.findChildById(2131363183, inflate);
                                        if (warningText != null) {
                                            missingId = 2131363184;
                                            if ((LinearLayout) ViewFinder.findChildById(2131363184, inflate) != null) {
                                                missingId = 2131363218;
                                                if ((TextView) ViewFinder.findChildById(2131363218, inflate) != null) {
                                                    // Only these eight views are kept in the binding;
                                                    // the inflated root must be a ConstraintLayout for
                                                    // this cast.
                                                    this.binding = new AlertBinding((ConstraintLayout) inflate, primaryContainer, footerView, secondaryContainer, cardView, actionText, contentText, warningText);
                                                    inflate.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                                    // The margin sizes are computed once per dialog
                                                    // creation and read later by applyMargins.
                                                    this.smallMargin = UiUtils.dpToPx(20.0f);
                                                    this.mediumMargin = UiUtils.dpToPx(100.0f);
                                                    this.largeMargin = UiUtils.dpToPx(150.0f);
                                                    alertDialogWindow = new AlertDialogWindow(getActivity());
                                                    // The feature request has to come before
                                                    // setContentView, as the window framework requires.
                                                    alertDialogWindow.requestWindowFeature(1);
                                                    alertDialogWindow.getWindow().setFlags(1024, 1024);
                                                    alertDialogWindow.setContentView(this.binding.root);
                                                    alertDialogWindow.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                                    alertDialogWindow.getWindow().setLayout(-1, -1);
                                                    alertDialogWindow.getWindow().clearFlags(67108864);
                                                    alertDialogWindow.getWindow().getDecorView().setSystemUiVisibility(9472);
                                                    alertDialogWindow.getWindow().addFlags(Integer.MIN_VALUE);
                                                    alertDialogWindow.getWindow().setStatusBarColor(0);
                                                    // Events are observed on the main thread because the
                                                    // observer changes view layout params.
                                                    EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new DialogEventObserver(this));
                                                    this.binding.contentText.setText(this.message.getContent());
                                                    // With a null type the action text keeps its layout
                                                    // default. WARNING and TAKE_ACTION share one label,
                                                    // and every other type gets the other label.
                                                    if (this.message.getMessageType() != null) {
                                                        if (!this.message.getMessageType().equals(MessageType.WARNING) && !this.message.getMessageType().equals(MessageType.TAKE_ACTION)) {
                                                            this.binding.actionText.setText(getString(2131952253));
                                                        } else {
                                                            this.binding.actionText.setText(getString(2131952155));
                                                        }
                                                    }
                                                    // If showWarning is true and the type is neither
                                                    // WARNING nor TAKE_ACTION, the warning line stays as
                                                    // the layout defined it. Only false or a null type
                                                    // hides it.
                                                    if (this.showWarning && this.message.getMessageType() != null) {
                                                        if (this.message.getMessageType().equals(MessageType.WARNING)) {
                                                            this.binding.warningText.setText(getString(2131952109));
                                                            this.binding.warningText.setVisibility(View.VISIBLE);
                                                            // Highlighting runs only when the chosen warning
                                                            // string contains a star; strings without one stay
                                                            // unstyled.
                                                            if (this.binding.warningText.getText().toString().equals(getString(2131952109)) && this.binding.warningText.getText().toString().contains("*")) {
                                                                highlightAsterisks();
                                                            }
                                                        } else if (this.message.getMessageType().equals(MessageType.TAKE_ACTION)) {
                                                            this.binding.warningText.setText(getString(2131952198));
                                                            this.binding.warningText.setVisibility(View.VISIBLE);
                                                            if (this.binding.warningText.getText().toString().equals(getString(2131952198)) && this.binding.warningText.getText().toString().contains("*")) {
                                                                highlightAsterisks();
                                                            }
                                                        }
                                                    } else {
                                                        this.binding.warningText.setVisibility(View.GONE);
                                                    }
                                                    this.binding.primaryContainer.setOnClickListener(new ConfirmClickListener(this, 3));
                                                    this.binding.secondaryContainer.setOnClickListener(new MiscClickListener(this, 3));
                                                    // Posting to the root defers the runnable until the
                                                    // view is attached and the current UI-thread work
                                                    // has finished.
                                                    this.binding.root.post(new DeferredActionRunnable(this, 8));
                                                    return alertDialogWindow;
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
        }
        // Reached only when a lookup returned null; getResourceName turns the recorded id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void onDestroyView() {
        // The bus subscription is disposed only if it is present and still live, so the observer
        // stops calling applyMargins on a torn-down view. The field is nulled so a repeated call
        // does nothing.
        super.onDestroyView();
        Disposable disposable = this.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.disposable.dispose();
            this.disposable = null;
        }
    }
}
