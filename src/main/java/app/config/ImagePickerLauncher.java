/*
 * Registers an OpenDocument picker on the given fragment and hands the chosen Uri to the callback
 * through a ResultCallback.
 */
package app.config;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public final class ImagePickerLauncher {

    public final functional.Consumer2<Uri> callback;
    /**
     * When launched, this takes the array of MIME types that OpenDocument accepts.
     */
    public ActivityResultLauncher<String[]> launcher = null;

    public ImagePickerLauncher(androidx.fragment.app.Fragment activity, functional.Consumer2 consumer2) {
        this.callback = consumer2;
        this.launcher = activity.registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ResultCallback(consumer2, 0));
    }
}
