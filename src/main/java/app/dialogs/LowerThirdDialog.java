package app.dialogs;

import app.ui.dialogs.StartSoonMode;
import app.ui.lists.LowerThirdAdapter;

import subjects.AlertSubject;
import mainthread.MainSchedulers;
import listeners.SpacingItemDecoration;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

/**
 * Dialog offering the lower third styles; a URI chosen through it is handed to the picker.
 */
public class LowerThirdDialog extends HiltFragmentBase {

    public LowerThirdImageGenerator picker;

    @Override
    public final void onUriSelected(Uri uri) {
        picker.copyLowerThirdImage(uri, 1);
    }

    @Override
    public final void onDismissed() {
        // Dismissal work runs on the App's tpx executor rather than on the calling thread.
        App.self().tpx.execute(new BackgroundTask(this, 0));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Set after the base dialog is created, so the start mode is in place before the list is
        // built.
        super.startMode = StartSoonMode.LOWER_THIRD;

        binding.title.setText(getString(R.string.lower_third_choose));

        // Lower third styles offered in the list
        final var items = Arrays.asList(
                LowerThirdStyle.LOWER_THIRD_1,
                LowerThirdStyle.LOWER_THIRD_2,
                LowerThirdStyle.LOWER_THIRD_3);

        LowerThirdAdapter instance = new LowerThirdAdapter();
        // Starts with an empty list so the adapter never holds null before the styles are assigned
        // below.
        instance.items = new ArrayList<>();

        instance.selectedSubject = new AlertSubject<>();
        // Only the first selection in each second gets through, an immediate repeat of the same
        // style is dropped, and results are handled on the main thread.
        instance.selectedSubject
                .throttleFirst(1L, TimeUnit.SECONDS)
                .distinctUntilChanged()
                .observeOn(MainSchedulers.mainThread()).subscribe(new ResultSubscriber(this, 0));

        instance.items = items;
        instance.notifyDataSetChanged();
        binding.list.setAdapter(instance);

        SpacingItemDecoration decoration = new SpacingItemDecoration(8);
        binding.list.addItemDecoration(decoration);

        return dialog;
    }
}
