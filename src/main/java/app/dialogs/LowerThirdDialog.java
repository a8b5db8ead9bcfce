/*
 * Lower-third picker dialog built on HiltFragmentBase: it fills the shared list with three
 * lower-third styles and passes each selection to a ResultSubscriber on the main thread.
 * Selections pass through a subject that throttles and de-duplicates them first. A chosen image
 * URI is handed to the picker, and dismissal queues a DeferredAction on App's tpx executor.
 */
package app.dialogs;

import app.ui.dialogs.StartSoonMode;
import app.ui.lists.LowerThirdAdapter;

import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import listeners.SpacingItemDecoration;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

public class LowerThirdDialog extends HiltFragmentBase {

    public LowerThirdImageGenerator picker;

    @Override
    public final void onUriSelected(Uri uri) {
        picker.copyLowerThirdImage(uri, 1);
    }

    @Override
    public final void onDismissed() {
        // The DeferredAction with code 0 is queued on App's tpx executor instead of being run
        // inline in this callback.
        App.self().tpx.execute(new DeferredAction(this, 0));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The mode is set after the base dialog is built, so the base class's own setup in
        // super.onCreateDialog runs before LOWER_THIRD is assigned.
        super.callback = StartSoonMode.LOWER_THIRD;

        binding.tvImageRelatedContent.setText(getString(R.string.lower_third_choose));

        // Lower third styles offered in the list
        final var items = Arrays.asList(
                LowerThirdStyle.LOWER_THIRD_1,
                LowerThirdStyle.LOWER_THIRD_2,
                LowerThirdStyle.LOWER_THIRD_3);

        LowerThirdAdapter instance = new LowerThirdAdapter();
        instance.items = new ArrayList<>();

        instance.selectedIdSubject = PublishSubject.create();
        // throttleFirst passes only the first id in each one-second window, and
        // distinctUntilChanged then drops an id equal to the last one passed. For example, taps on
        // A at 0.0s, B at 0.4s and A at 1.2s yield only A: B falls inside the first window, and
        // the second A repeats the last emitted id.
        instance.selectedIdSubject
                .throttleFirst(1L, TimeUnit.SECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber(this, 0));

        // Arrays.asList gives a fixed-size list, so adding to or removing from the adapter's items
        // throws UnsupportedOperationException.
        instance.items = items;
        instance.notifyDataSetChanged();
        binding.startSoonTypesList.setAdapter(instance);

        SpacingItemDecoration decoration = new SpacingItemDecoration(8);
        binding.startSoonTypesList.addItemDecoration(decoration);

        return dialog;
    }
}
