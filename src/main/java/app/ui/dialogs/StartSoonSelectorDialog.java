/*
 * Image picker for the start-soon graphic. It offers three built-in images in a list and handles a
 * selected uri by submitting an ImageRunnable to the background executor.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.lists.ImageAdapter;
import listeners.SpacingItemDecoration;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;

public class StartSoonSelectorDialog extends ImagePickerDialog {

    public static final int DEFAULT_REQUEST = 0;

    @Override
    public final void onUriSelected(Uri uri) {
        App.self().tpx.submit(new ImageRunnable(DEFAULT_REQUEST, this, uri));
    }

    @Override
    public final void onDismissed() {
        // Deletion runs in the background while the loading indicator is hidden at once; the host
        // activity must be a MasterActivity.
        App.self().tpx.execute(new DeleteStartSoonImageRunnable());
        ((MasterActivity) requireActivity()).hideLoading();
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        callback = StartSoonMode.START_SOON;

        // These are the landscape ids of ImageType START_SOON_1 to START_SOON_3, in that order.
        List<Integer> imageRefIds = Arrays.asList(2131231965, 2131231967, 2131231969);
        RecyclerView recyclerView = binding.startSoonTypesList;
        ImageAdapter imageAdapter = new ImageAdapter();
        imageAdapter.images = new ArrayList<>();
        imageAdapter.images = imageRefIds;
        imageAdapter.notifyDataSetChanged();
        // Item selection reaches MultiCallback with request 0, the same value that onUriSelected
        // passes.
        imageAdapter.host = new MultiCallback(this, DEFAULT_REQUEST);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(16));

        return dialog;
    }
}
