/*
 * A full-screen dialog for choosing an image source. It builds its view binding by hand and wires
 * the close, image and cancel buttons. It also adjusts the scoreboard card's side margins from
 * config events on the event bus. The bus subscription hands its Disposable back through
 * ResultObserver.onSubscribe, and onDestroyView disposes it and unregisters the image-picker
 * launcher. Subclasses receive the picked URI and the dismissal through the two abstract methods.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.eventbus.EventBus;
import app.config.AppPreferences;
import app.config.ImagePickerLauncher;
import app.config.UiUtils;
import app.ui.binding.LayoutImageSourceDialogBinding;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;
import androidx.viewbinding.ViewBindings;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class ImagePickerDialog extends DialogFragment {
    public LayoutImageSourceDialogBinding binding;
    /**
     * Taken once at construction, so every instance uses the same preferences object.
     */
    public final AppPreferences repository;
    /**
     * Created in onCreateDialog, so it stays null until then. onDestroyView checks for that.
     */
    public ImagePickerLauncher subscription;
    /**
     * Set by ResultObserver.onSubscribe when the event bus subscription starts, and cleared in
     * onDestroyView.
     */
    public Disposable disposable;
    public StartSoonMode callback;
    public int smallMargin;
    public int largeMargin;

    public ImagePickerDialog() {
        super();
        subscription = null;
        repository = AppPreferences.getInstance();
    }

    /**
     * Runs the callback through MultiplexedCallback type 0 on a background thread.
     */
    public static void scheduleTask(StartSoonMode callback) {
        App.self().execInBackground(new MultiplexedCallback(callback, 0));
    }

    public final void applyHorizontalMargin(boolean z) {
        // Only the left and right margins change. The top and bottom margins keep their current
        // values.
        ConstraintLayout.LayoutParams cardLayoutParams = (ConstraintLayout.LayoutParams) binding.scoreboardCard.getLayoutParams();
        if (z) {
            cardLayoutParams.setMargins(largeMargin, cardLayoutParams.topMargin,
                    largeMargin, cardLayoutParams.bottomMargin);
        } else {
            cardLayoutParams.setMargins(smallMargin, cardLayoutParams.topMargin,
                    smallMargin, cardLayoutParams.bottomMargin);
        }

        // The params are set again so the layout picks up the changed margins.
        binding.scoreboardCard.setLayoutParams(cardLayoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.layout_image_source_dialog, null, false);
        // id always names the view being looked up, so when a lookup fails the exception below
        // reports that view's name.
        int id = R.id.btnClose;
        RelativeLayout btnClose = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.btnClose);
        if (btnClose != null) {
            id = R.id.imvCancel;
            ImageView imvCancel = (ImageView) ViewBindings.findChildViewById(view, R.id.imvCancel);
            if (imvCancel != null) {
                id = R.id.rlImageHolder;
                RelativeLayout rlImageHolder = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.rlImageHolder);
                if (rlImageHolder != null) {
                    id = R.id.rlImageRelatedContent;
                    LinearLayout rlImageRelatedContent = (LinearLayout) ViewBindings.findChildViewById(view, R.id.rlImageRelatedContent);
                    if (rlImageRelatedContent != null) {
                        id = R.id.scoreboard_card;
                        MaterialCardView scoreboardCard = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.scoreboard_card);
                        if (scoreboardCard != null) {
                            id = R.id.start_soon_types_list;
                            RecyclerView startSoonTypesList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.start_soon_types_list);
                            if (startSoonTypesList != null) {
                                id = R.id.tvImageRelatedContent;
                                TextView tvImageRelatedContent = (TextView) ViewBindings.findChildViewById(view, R.id.tvImageRelatedContent);
                                if (tvImageRelatedContent != null) {
                                    binding = new LayoutImageSourceDialogBinding((ConstraintLayout) view, btnClose, imvCancel, rlImageHolder, scoreboardCard, startSoonTypesList, tvImageRelatedContent);
                                    // -1 is MATCH_PARENT, so the root fills the dialog in both
                                    // directions.
                                    binding.root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                    // 20 dp is the margin used when no wide margin is requested,
                                    // and 100 dp is the margin used when it is.
                                    smallMargin = UiUtils.dpToPx(20.0F);
                                    UiUtils.dpToPx(50.0F);
                                    largeMargin = UiUtils.dpToPx(100.0F);
                                    Dialog dialog = new FullScreenDialog(getActivity());
                                    // requestWindowFeature must come before setContentView,
                                    // because the platform rejects it once content has been added.
                                    dialog.requestWindowFeature(1);
                                    dialog.getWindow().setFlags(1024, 1024);
                                    dialog.setContentView(binding.root);
                                    // A ColorDrawable of 0 is fully transparent, so only the
                                    // layout's own background shows.
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    dialog.getWindow().setLayout(-1, -1);
                                    dialog.getWindow().clearFlags(67108864);
                                    dialog.getWindow().getDecorView().setSystemUiVisibility(9472);
                                    dialog.getWindow().addFlags(Integer.MIN_VALUE);
                                    dialog.getWindow().setStatusBarColor(0);
                                    // Created before the button listeners are attached, so a click
                                    // can already launch the picker.
                                    subscription = new ImagePickerLauncher(this, new DispatchActionConsumer(this, 0));
                                    // Events are handled on the main thread because the handler
                                    // changes layout params.
                                    EventBus.INSTANCE.toObservable()
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new ResultObserver(this));

                                    binding.btnClose.setOnClickListener(new ClickDispatcher(this, 0));
                                    binding.rlImageHolder.setOnClickListener(new ClickActionHandler(this, 0));
                                    binding.imvCancel.setOnClickListener(new ButtonActionHandler(this, 0));

                                    // Posted to the root view, so the runnable runs on the UI
                                    // thread after the current layout work.
                                    binding.root.post(new MixedRunnable(this, 0));

                                    return dialog;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup above returned null. The message carries that view's resource
        // name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Disposing stops margin updates once the view is gone. The field is cleared so the
        // dispose runs once.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (subscription != null) {
            // Unregisters the activity result launcher so it no longer delivers results.
            subscription.launcher.unregister();
        }
    }

    public abstract void onUriSelected(Uri uri);

    public abstract void onDismissed();
}
