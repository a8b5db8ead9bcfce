/*
 * Builds a full-screen, transparent dialog listing three video options and keeps its content's
 * side margins in step with the app. onCreateDialog checks every required view, creates the
 * binding, styles the window, subscribes to the event bus and wires the click handlers.
 * updateSideMargins switches the margins between a small and a large value. It runs first from the
 * host activity after layout, then on each config update from the bus. The bus subscription is
 * stored by its observer and disposed in onDestroyView.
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

import app.config.AppPreferences;
import app.config.UiUtils;
import app.eventbus.EventBus;
import app.ui.binding.VideoOptionsBinding;
import app.ui.views.ViewFinder;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.views.VideoOptionItemView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

public class VideoOptionsDialogFragment extends DialogFragment {
    /**
     * Set in onCreateDialog, and updateSideMargins reads it, so a call before then throws
     * NullPointerException.
     */
    public VideoOptionsBinding binding;
    /**
     * Filled by VideoOptionsObserver.onSubscribe, not by this class.
     */
    public Disposable subscription;
    public final AppPreferences settings = AppPreferences.getInstance();
    /**
     * Both margins are in pixels, computed in onCreateDialog from 100 dp for the large value and
     * 20 dp for the small one.
     */
    public int sideMarginLarge;
    public int sideMarginSmall;

    /**
     * Only the left and right margins change, both to the same value, while top and bottom are
     * copied back unchanged. Example: with the panel open, each side gets sideMarginLarge, the
     * pixel value of 100 dp.
     */
    public final void updateSideMargins(boolean isSideProfilePanelOpen) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.binding.contentLayout.getLayoutParams();
        if (isSideProfilePanelOpen) {
            int i = this.sideMarginLarge;
            layoutParams.setMargins(i, layoutParams.topMargin, i, layoutParams.bottomMargin);
        } else {
            int i2 = this.sideMarginSmall;
            layoutParams.setMargins(i2, layoutParams.topMargin, i2, layoutParams.bottomMargin);
        }
        this.binding.contentLayout.setLayoutParams(layoutParams);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View view = getLayoutInflater().inflate(R.layout.dialog_video_options, (ViewGroup) null, false);
        // i tracks the ID currently being checked, so a missing view makes the exception below
        // name that resource.
        int i = R.id.close_button;
        ImageView imageView = (ImageView) ViewFinder.find(R.id.close_button, view);
        if (imageView != null) {
            i = R.id.first_option;
            VideoOptionItemView videoOptionItemView = (VideoOptionItemView) ViewFinder.find(R.id.first_option, view);
            if (videoOptionItemView != null) {
                i = R.id.second_option;
                VideoOptionItemView videoOptionItemView2 = (VideoOptionItemView) ViewFinder.find(R.id.second_option, view);
                if (videoOptionItemView2 != null) {
                    i = R.id.third_option;
                    VideoOptionItemView videoOptionItemView3 = (VideoOptionItemView) ViewFinder.find(R.id.third_option, view);
                    if (videoOptionItemView3 != null) {
                        i = R.id.content_layout;
                        ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.find(R.id.content_layout, view);
                        if (constraintLayout != null) {
                            i = R.id.title;
                            // The title must exist but is not kept in the binding.
                            if (((TextView) ViewFinder.find(R.id.title, view)) != null) {
                                this.binding = new VideoOptionsBinding((ConstraintLayout) view, imageView, videoOptionItemView, videoOptionItemView2, videoOptionItemView3, constraintLayout);
                                this.binding.root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                this.sideMarginSmall = UiUtils.dpToPx(20.0f);
                                this.sideMarginLarge = UiUtils.dpToPx(100.0f);
                                Dialog dialog = new Dialog(getActivity()) {
                                    @Override
                                    public void onBackPressed() {
                                        dismiss();
                                    }
                                };
                                // The window feature is requested before setContentView, because
                                // the platform rejects feature requests once content is set.
                                dialog.requestWindowFeature(1);
                                dialog.getWindow().setFlags(1024, 1024);
                                dialog.setContentView(this.binding.root);
                                // A zero colour int is fully transparent, so only the binding's
                                // own views are drawn.
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                dialog.getWindow().setLayout(-1, -1);
                                dialog.getWindow().clearFlags(67108864);
                                dialog.getWindow().getDecorView().setSystemUiVisibility(9472);
                                dialog.getWindow().addFlags(Integer.MIN_VALUE);
                                dialog.getWindow().setStatusBarColor(0);
                                // The returned subscription is not kept here; VideoOptionsObserver
                                // stores the disposable, and events are handled on the main
                                // thread.
                                EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new VideoOptionsObserver(this));
                                this.binding.thirdOption.setOnIconContainerClickListener(new ClickAdapter(this, 1));
                                this.binding.firstOption.setOnIconContainerClickListener(new ActionClickListener2(this, 1));
                                // The second option opens the lower third dialog and closes this
                                // one.
                                this.binding.secondOption.setOnIconContainerClickListener(new DispatchClickListener((Object) this, 0));
                                this.binding.closeButton.setOnClickListener(new ActionClickListener3(this, 1));
                                // Posting defers the first margin update until the root view's
                                // queue runs it, when it reads the host's isDirty flag.
                                this.binding.root.post(new DispatchRunnable2((Object) this, 0));
                                return dialog;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Disposable disposable = this.subscription;
        // Only a live subscription is disposed, and the field is cleared after disposal.
        if (disposable != null && !disposable.isDisposed()) {
            this.subscription.dispose();
            this.subscription = null;
        }
    }
}
