/*
 * Full-screen dialog built around a label formatted with name. onCreateDialog checks each required
 * child view, builds an OptionBinding and sets up a transparent, full-size ExportProgressWindow.
 * It then subscribes to the EventBus on the main thread, fills the label and wires the two
 * containers to click handlers. applyMargins switches the card and footer insets between narrow
 * and wide, and onDestroyView disposes the stored subscription. name must be set before the dialog
 * is created.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.card.MaterialCardView;

import app.ui.binding.OptionBinding;
import app.eventbus.EventBus;
import app.ui.dialogs.ButtonClickHandler;
import app.ui.dialogs.CallbackRunnable;
import app.ui.dialogs.DispatchClickListener2;
import app.ui.dialogs.ObserverAdapter;
import obtetec.poc_3dinnotech.activity.MasterActivityTask;
import app.config.UiUtils;
import app.ui.views.ViewFinder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

public class ExportProgressDialog extends DialogFragment {
    public OptionBinding binding;
    /**
     * Subscription handle that onDestroyView disposes and clears.
     */
    public Disposable disposable;
    public int largeMargin;
    public MasterActivityTask callback;
    public int mediumMargin;
    /**
     * Formatted into the label text; a null value is printed as "null" by the string formatting.
     */
    public String name;
    public int smallMargin;

    /**
     * Wide gives the card mediumMargin on each side and the footer largeMargin; narrow gives both
     * smallMargin. Top and bottom margins stay as they were. For example, on a wide layout the
     * card gets dpToPx(100) per side and the footer gets dpToPx(150).
     */
    public final void applyMargins(boolean wide) {
        ViewGroup.MarginLayoutParams cardParams = (ConstraintLayout.LayoutParams) this.binding.cardView.getLayoutParams();
        ViewGroup.MarginLayoutParams footerParams = (ConstraintLayout.LayoutParams) ((LinearLayout) this.binding.footerView).getLayoutParams();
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
        // Setting the params back triggers a new layout pass; changing them alone does not.
        this.binding.cardView.setLayoutParams(cardParams);
        ((LinearLayout) this.binding.footerView).setLayoutParams(footerParams);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        ExportProgressWindow exportProgressWindow;
        // Inflated with no parent, so the root's layout params are supplied after the checks.
        View inflate = getLayoutInflater().inflate(2131558587, (ViewGroup) null, false);
        // Id of the view being looked up, reported if it is missing.
        int missingId = 2131362109;
        // missingId is advanced before each lookup, so the final exception names the first absent
        // view. Three of the lookups only test that the view exists.
        RelativeLayout primaryContainer = (RelativeLayout) ViewFinder.findChildById(2131362109, inflate);
        if (primaryContainer != null) {
            missingId = 2131362117;
            RelativeLayout secondaryContainer = (RelativeLayout) ViewFinder.findChildById(2131362117, inflate);
            if (secondaryContainer != null) {
                missingId = 2131362144;
                LinearLayout footerView = (LinearLayout) ViewFinder.findChildById(2131362144, inflate);
                if (footerView != null) {
                    missingId = 2131362171;
                    MaterialCardView cardView = (MaterialCardView) ViewFinder.findChildById(2131362171, inflate);
                    if (cardView != null) {
                        missingId = 2131362524;
                        if ((ImageView) ViewFinder.findChildById(2131362524, inflate) != null) {
                            missingId = 2131363151;
                            if ((TextView) ViewFinder.findChildById(2131363151, inflate) != null) {
                                missingId = 2131363157;
                                if ((TextView) ViewFinder.findChildById(2131363157, inflate) != null) {
                                    missingId = 2131363183;
                                    TextView labelText = (TextView) ViewFinder.findChildById(2131363183, inflate);
                                    if (labelText != null) {
                                        // Only six views are kept in the binding; the inflated
                                        // root must be a ConstraintLayout for this cast.
                                        this.binding = new OptionBinding((ConstraintLayout) inflate, primaryContainer, secondaryContainer, footerView, cardView, labelText);
                                        inflate.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                        this.smallMargin = UiUtils.dpToPx(20.0f);
                                        this.mediumMargin = UiUtils.dpToPx(100.0f);
                                        this.largeMargin = UiUtils.dpToPx(150.0f);
                                        exportProgressWindow = new ExportProgressWindow(getActivity());
                                        // The feature request has to come before setContentView,
                                        // as the window framework requires.
                                        exportProgressWindow.requestWindowFeature(1);
                                        exportProgressWindow.getWindow().setFlags(1024, 1024);
                                        // The binding's headerView is the view shown as content,
                                        // and the same view is later used to post the deferred
                                        // callback.
                                        exportProgressWindow.setContentView((ConstraintLayout) this.binding.headerView);
                                        exportProgressWindow.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                        exportProgressWindow.getWindow().setLayout(-1, -1);
                                        exportProgressWindow.getWindow().clearFlags(67108864);
                                        exportProgressWindow.getWindow().getDecorView().setSystemUiVisibility(9472);
                                        exportProgressWindow.getWindow().addFlags(Integer.MIN_VALUE);
                                        exportProgressWindow.getWindow().setStatusBarColor(0);
                                        // Events are observed on the Android main thread, where
                                        // views may be modified.
                                        EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverAdapter(this, 1));
                                        this.binding.labelText.setText(getString(2131952210, this.name));
                                        this.binding.primaryContainer.setOnClickListener(new ButtonClickHandler(this, 4));
                                        this.binding.secondaryContainer.setOnClickListener(new DispatchClickListener2(this, 6));
                                        ((ConstraintLayout) this.binding.headerView).post(new CallbackRunnable(this, 7));
                                        return exportProgressWindow;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the recorded id is turned into a resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void onDestroyView() {
        // The subscription is disposed only if it is present and still live, then cleared so a
        // repeated call does nothing.
        super.onDestroyView();
        Disposable disposable = this.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.disposable.dispose();
            this.disposable = null;
        }
    }
}
