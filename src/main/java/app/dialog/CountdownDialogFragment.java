/*
 * Full-screen countdown dialog. onCreateDialog inflates the layout, checks that the required
 * button and text view exist, and places them in a dialog that ignores the back button. It then
 * shows a message with the count 15 and starts an RxJava one-second interval. Each tick goes
 * through EventDispatcher, the stream stops when CommonCallbacks says so, and results reach
 * MultiActionCallback on the main thread, with AccountCallback run on completion. onDestroy
 * disposes the timer so no tick arrives after the fragment is gone.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import java.util.concurrent.TimeUnit;

import app.ui.dialogs.CommonCallbacks;
import app.ui.dialogs.TertiaryClickListener;
import bindings.CountdownDialogBinding;
import app.account.AccountCallback;
import io.reactivex.rxjava3.disposables.Disposable;
import app.dispatch.EventDispatcher;
import app.dispatch.MultiActionCallback;
import app.url.UrlFormatter;
import androidx.core.text.HtmlCompat;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.config.AppPreferences;
import app.ui.views.ViewFinder;

public class CountdownDialogFragment extends DialogFragment {
    public CountdownDialogBinding binding;
    /**
     * Taken from the company preference and inserted as the first argument of the message string.
     */
    public String countdownText;
    public Runnable action;
    /**
     * Subscription to the interval; it is null until onCreateDialog runs and is reset to null
     * after disposal.
     */
    public Disposable timer;

    public final Spanned formatCountdown(long j) {
        // The count is wrapped in bold font markup and passed as the second format argument, and
        // the whole string is then parsed as HTML with flags 0. Example: j = 15 inserts
        // "<b>15</b>" inside the font tag.
        return HtmlCompat.fromHtml(getString(2131952144, this.countdownText, "<font color='#E05E41'><b>" + j + "</b></font>"), 0);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View inflate = getLayoutInflater().inflate(2131558538, (ViewGroup) null, false);
        // Holds the ID being looked up, so the exception below can name whichever required view is
        // missing.
        int i = 2131362690;
        Button button = (Button) ViewFinder.findChild(2131362690, inflate);
        if (button != null) {
            i = 2131362731;
            TextView textView = (TextView) ViewFinder.findChild(2131362731, inflate);
            if (textView != null) {
                this.binding = new CountdownDialogBinding((ConstraintLayout) inflate, button, textView);
                // Root fills the dialog in both directions.
                this.binding.root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                // The back button does not close this dialog.
                NonDismissableDialog dialog = new NonDismissableDialog(requireActivity());
                dialog.setContentView(this.binding.root);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.getWindow().setLayout(-1, -1);
                dialog.getWindow().clearFlags(67108864);
                dialog.getWindow().getDecorView().setSystemUiVisibility(9472);
                dialog.getWindow().addFlags(Integer.MIN_VALUE);
                dialog.getWindow().setStatusBarColor(0);
                this.countdownText = AppPreferences.getInstance().getCompany();
                // 15 is shown at once, because the interval's first tick comes only after a
                // one-second delay.
                this.binding.messageText.setText(formatCountdown(15));
                this.binding.actionButton.setOnClickListener(new TertiaryClickListener(this, 5));
                // interval(1, 1, SECONDS) emits 0, 1, 2 and so on, one per second. The three
                // callbacks handle next, error and completion in that order.
                this.timer = Observable.interval(1, 1, TimeUnit.SECONDS).map(new EventDispatcher(this, 11)).takeUntil(new CommonCallbacks()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MultiActionCallback(this, 9), new UrlFormatter(10), new AccountCallback(this, 12)::run);
                return dialog;
            }
        }
        // Reached only when the button or the text view is absent from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Disposable disposable = this.timer;
        // Disposes only a live subscription; timer is cleared only in that case.
        if (disposable != null && !disposable.isDisposed()) {
            this.timer.dispose();
            this.timer = null;
        }
    }
}
