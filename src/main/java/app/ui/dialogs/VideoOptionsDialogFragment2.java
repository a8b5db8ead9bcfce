/*
 * Full-screen dialog fragment for start-soon video options. onCreateDialog inflates the layout,
 * checks that each required view exists, builds the binding, styles the window and wires the click
 * listeners. It also subscribes to the event bus through ObserverAdapter kind 0, which stores the
 * subscription here and calls setSideMargins on each ConfigUpdateEvent. onDestroyView ends that
 * subscription, and setSideMargins relies on the binding and margins that onCreateDialog sets.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.eventbus.EventBus;
import app.config.UiUtils;
import app.ui.binding.VideoOptionsBinding2;
import app.ui.views.ViewFinder;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.views.VideoOptionItemView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

public class VideoOptionsDialogFragment2 extends DialogFragment {
    public VideoOptionsBinding2 binding;
    /**
     * Side margin in pixels when the flag is false: 20 dp, converted in onCreateDialog.
     */
    public int collapsedMargin;
    /**
     * Side margin in pixels when the flag is true: 175 dp.
     */
    public int expandedMargin;
    public Disposable disposable;

    /**
     * Changes only the left and right margins, keeping top and bottom, and then reapplies the
     * params so the layout updates.
     */
    public final void setSideMargins(boolean z) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.binding.container.getLayoutParams();
        if (z) {
            layoutParams.setMargins(this.expandedMargin, layoutParams.topMargin, this.expandedMargin, layoutParams.bottomMargin);
        } else {
            layoutParams.setMargins(this.collapsedMargin, layoutParams.topMargin, this.collapsedMargin, layoutParams.bottomMargin);
        }
        this.binding.container.setLayoutParams(layoutParams);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_start_soon_options, null, false);
        // missingId always holds the id being looked up next, so a null lookup makes the exception
        // below name that view; for example, a missing container reports the container id's
        // resource name.
        int missingId = R.id.closeButton;
        ImageView imageView = (ImageView) ViewFinder.find((int) R.id.closeButton, inflate);
        if (imageView != null) {
            missingId = R.id.resolutionItem;
            VideoOptionItemView videoOptionItemView = (VideoOptionItemView) ViewFinder.find((int) R.id.resolutionItem, inflate);
            if (videoOptionItemView != null) {
                missingId = R.id.frameRateItem;
                VideoOptionItemView videoOptionItemView2 = (VideoOptionItemView) ViewFinder.find((int) R.id.frameRateItem, inflate);
                if (videoOptionItemView2 != null) {
                    missingId = R.id.container;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.find((int) R.id.container, inflate);
                    if (constraintLayout != null) {
                        missingId = R.id.titleTextView;
                        // The title view must exist, but it is not kept in the binding.
                        if (((TextView) ViewFinder.find((int) R.id.titleTextView, inflate)) != null) {
                            ConstraintLayout rootLayout = (ConstraintLayout) inflate;
                            this.binding = new VideoOptionsBinding2(rootLayout, imageView, videoOptionItemView, videoOptionItemView2, constraintLayout);
                            // -1 by -1 makes the root match its parent in both directions.
                            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                            this.collapsedMargin = UiUtils.dpToPx(20.0f);
                            this.expandedMargin = UiUtils.dpToPx(175.0f);
                            Dialog backDismissDialog = new BackDismissDialog(getActivity());
                            // requestWindowFeature must run before setContentView, which would
                            // throw otherwise.
                            backDismissDialog.requestWindowFeature(1);
                            backDismissDialog.getWindow().setFlags(1024, 1024);
                            backDismissDialog.setContentView(this.binding.root);
                            // A ColorDrawable of 0 and status bar colour 0 are fully transparent,
                            // and the -1 by -1 window layout fills the screen.
                            backDismissDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            backDismissDialog.getWindow().setLayout(-1, -1);
                            backDismissDialog.getWindow().clearFlags(67108864);
                            backDismissDialog.getWindow().getDecorView().setSystemUiVisibility(9472);
                            backDismissDialog.getWindow().addFlags(Integer.MIN_VALUE);
                            backDismissDialog.getWindow().setStatusBarColor(0);
                            // The subscription's Disposable reaches this.disposable through
                            // ObserverAdapter.onSubscribe; events are observed on the main thread
                            // because they change layout params.
                            EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverAdapter(this, 0));
                            // The resolution item's icon opens the start-soon delete confirmation
                            // through ButtonActionHandler kind 3.
                            this.binding.resolutionItem.setOnIconContainerClickListener(new ButtonActionHandler(this, 3));
                            this.binding.frameRateItem.setOnIconContainerClickListener(new OptionClickListener(this, 1));
                            this.binding.closeButton.setOnClickListener(new ClickHandler(this, 1));
                            this.binding.root.post(new ActionRunnable(this, 1));
                            return backDismissDialog;
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; the exception message ends with that
        // view's resource name.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Disposable currentDisposable = this.disposable;
        // Disposes only a live subscription and then drops the reference.
        if (currentDisposable != null && !currentDisposable.isDisposed()) {
            this.disposable.dispose();
            this.disposable = null;
        }
    }
}
