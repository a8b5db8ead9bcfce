package app.config;

import android.net.Uri;

import activityresult.ResultLauncher;
import contract.PickDocumentContract;

public final class ImagePickerLauncher {

    public final util2.Consumer2<Uri> callback;
    public ResultLauncher<String[]> launcher = null;

    public ImagePickerLauncher(androidx.fragment.app.i_2 activity, util2.Consumer2 consumer2) {
        this.callback = consumer2;
        // The picked document Uri reaches the consumer through ResultCallback's onActivityResult.
        this.launcher = activity.registerForActivityResult(new PickDocumentContract(), new ResultCallback(consumer2, 0));
    }
}
