/*
 * Handles a tap on one picker image. The tapped id is mapped through ImageType to a drawable that
 * depends on the activity's isDirty flag, and that drawable is written as a JPEG into the app's
 * files directory. The file's Uri is then handed to the StartSoonSelectorDialog, the activity's
 * start-soon image is made visible, and the drawable's entry name is stored in preferences. The
 * file name is fixed, so each tap overwrites the previous file.
 */
package app.ui.lists;

import app.config.AppPreferences;
import app.config.SystemCompat;
import app.ui.dialogs.ImageType;
import app.ui.dialogs.StartSoonSelectorDialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class ImageClickListener implements View.OnClickListener {
    public final ImageAdapter.ImageViewHolder holder;
    public final Integer imageId;

    public ImageClickListener(ImageAdapter.ImageViewHolder holder, Integer imageId) {
        this.holder = holder;
        this.imageId = imageId;
    }

    @Override
    public final void onClick(View v) {
        ImageAdapter.ImageViewHolder viewHolder = holder;
        ImageAdapter adapter = viewHolder.adapter();
        // The adapter's host target must be a StartSoonSelectorDialog attached to a
        // MasterActivity; otherwise the casts or requireActivity throw.
        StartSoonSelectorDialog fragment = (StartSoonSelectorDialog) adapter.host.target;
        int drawableName = ImageType.getImageIdWithOrientation(ImageType.getImageTypeWithId(this.imageId),
                ((MasterActivity) fragment.requireActivity()).isDirty);

        Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(), drawableName);
        File file = new File(fragment.requireContext().getFilesDir(), "start_soon_file.jpeg");
        try (FileOutputStream fos = new FileOutputStream(file)) {

            // compress reports failure by returning false rather than throwing, so the false
            // result becomes an IOException and takes the same skip path as a write error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("JPEG compression failed");
            }
            fos.flush();
        } catch (IOException e) {
            // On a write failure the trace is printed and the steps below are skipped.
            e.printStackTrace();
            return;
        }

        // This runs only after try-with-resources has closed the stream, so the dialog receives a
        // fully written file.
        fragment.onUriSelected(Uri.fromFile(file));

        ((MasterActivity) fragment.requireActivity()).gfxStartSoonImage.setVisibility(View.VISIBLE);
        AppPreferences pref = AppPreferences.getInstance();
        String drawableNameInString = fragment.getResources().getResourceEntryName(drawableName);

        // The stored value is the resource entry name rather than the numeric id.
        SystemCompat.saveString(pref.prefs, "start_soon_drawable_name", drawableNameInString);
    }
}
