package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityEventObserver;
import app.activity.ActivityVisibilityObserver;
import app.api.ApiUrls;
import app.config.UiUtils;
import app.dispatch.EventDispatcher;
import app.eventbus.EventBus;
import app.dialogs.ResultSubscriber;
import app.tasks.CallbackAdapter;
import app.ui.binding.DialogLiveStreamBinding;
import app.ui.dialogs.ButtonActionHandler;
import app.ui.dialogs.ClickActionHandler;
import app.ui.dialogs.ClickHandler;
import app.ui.dialogs.FullScreenDialog;
import app.ui.dialogs.MixedRunnable;
import app.ui.dialogs.OptionClickListener;
import obtetec.poc_3dinnotech.viewmodel.title_description.UpdateTitleDescriptionViewModel;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Sets the title and description that viewers see on the media-server (AMS) stream of export
 * exportId before going live. It loads what the server holds for that export; the action button
 * saves the two fields (ClickHandler kind 4), the lock button deletes what the server holds or
 * clears the fields (ButtonActionHandler kind 9). binding, viewModel, context and the margins are
 * set in onCreateDialog.
 */
public class LiveStreamDialog extends HiltDialogFragmentB {
    public final Long exportId;
    public DialogLiveStreamBinding binding;
    public UpdateTitleDescriptionViewModel viewModel;
    public Context context;
    /** Set by ActivityEventObserver kind 1: the server held a title or a description. */
    public boolean hasStreamInfo;
    public boolean streamInfoSet;
    public Disposable disposable;
    public int smallMargin;
    public int largeMargin;

    public LiveStreamDialog(Long exportId) {
        super();
        this.exportId = exportId;
    }

    /**
     * Only the left and right margins of the card change: true gives largeMargin (100dp), false
     * gives smallMargin (20dp).
     */
    public final void applyConfig(boolean z) {
        ViewGroup.MarginLayoutParams cardLayoutParams = (ViewGroup.MarginLayoutParams) binding.card.getLayoutParams();
        if (z) {
            cardLayoutParams.setMargins(largeMargin, cardLayoutParams.topMargin,
                    largeMargin, cardLayoutParams.bottomMargin);
        } else {
            cardLayoutParams.setMargins(smallMargin, cardLayoutParams.topMargin,
                    smallMargin, cardLayoutParams.bottomMargin);
        }
        binding.card.setLayoutParams(cardLayoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = requireContext();
        binding = DialogLiveStreamBinding.inflate(getLayoutInflater());
        binding.root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        smallMargin = UiUtils.dpToPx(20.0F);
        largeMargin = UiUtils.dpToPx(100.0F);
        viewModel = new ViewModelProvider(this).get(UpdateTitleDescriptionViewModel.class);

        // Back always dismisses; the window is fullscreen with a transparent background.
        Dialog dialog = new FullScreenDialog(getActivity());
        dialog.requestWindowFeature(1);
        dialog.getWindow().setFlags(1024, 1024);
        dialog.setContentView(binding.root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setLayout(-1, -1);

        viewModel.pageState.observe(this, new ActivityEventObserver(this, 1));
        viewModel.isDone.observe(this, new ActivityVisibilityObserver(this, 1));

        binding.titleInput.addTextChangedListener(new FieldTextWatcher(this, 0));
        binding.descriptionInput.addTextChangedListener(new FieldTextWatcher(this, 0));
        binding.actionButton.setOnClickListener(new ClickHandler(this, 4));
        binding.lockButton.setOnClickListener(new ButtonActionHandler(this, 9));
        binding.closeButton.setOnClickListener(new ClickActionHandler(this, 5));
        binding.cancelButton.setOnClickListener(new OptionClickListener(this, 4));

        // The observer hands its Disposable back through onSubscribe into disposable, which
        // onDestroyView releases.
        EventBus.INSTANCE.toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber(this, 1));
        binding.root.post(new MixedRunnable(this, 9));

        // Loads the stored title and description: EventDispatcher kind 6 publishes them,
        // CallbackAdapter kind 9 handles a failure.
        viewModel.isUpdating.postValue(Boolean.TRUE);
        viewModel.disposables.add(viewModel.repository.fetchAmsTitleDesc(ApiUrls.getBaseUrl() + "/master/exports/" + exportId + "/amsTitleDesc").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventDispatcher(viewModel, 6), new CallbackAdapter(viewModel, 9)));
        return dialog;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
