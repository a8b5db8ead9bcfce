/*
 * Routes one value to a dialog handler picked by the action code fixed at construction. Code 0
 * passes a Uri to an image picker, and code 1 queues a background task for a file-backed dialog on
 * the app executor. Every other code resizes an info dialog's circle holder and edit-image text
 * from a boolean. The target and value must have the types the chosen branch casts to, or accept
 * throws ClassCastException.
 */
package app.ui.dialogs;

import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.config.ViewQuery;
import app.dialog.InfoDialogFragment;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;
import functional.Consumer2;

public final class DispatchActionConsumer implements Consumer2 {
    public final int action;
    public final DialogFragment target;

    public DispatchActionConsumer(DialogFragment target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        // Any action other than 0 or 1 reaches the default branch, so an unexpected code is
        // treated as the info dialog resize.
        switch (action) {
            case 0:
                ((ImagePickerDialog) target).onUriSelected((Uri) value);
                break;
            case 1: {
                FileBackedDialogFragment self = (FileBackedDialogFragment) target;
                Uri url = (Uri) value;
                App.self().tpx.submit(new BackgroundTask(0, self, url));
                break;
            }
            default:
                InfoDialogFragment self = (InfoDialogFragment) target;
                Boolean sidePanel = (Boolean) value;
                // The flag picks between the microphone dimensions and the literal resource IDs;
                // getDimension returns pixels as a float, and the int cast truncates it.
                final int microphoneSize = (int) self.getResources().getDimension(sidePanel ? R.dimen.microphone_size : 2131165406);
                final int microphoneOffset = (int) self.getResources().getDimension(sidePanel ? R.dimen.microphone_offset : 2131165418);
                ViewQuery.Query.SizeBuilder sizeBuilder = ViewQuery.findById(R.id.circle_holder, self.rootView).new SizeBuilder();
                sizeBuilder.height = microphoneSize;
                sizeBuilder.width = microphoneSize;
                sizeBuilder.build()
                        .withId(R.id.dialog_edit_image)
                        .ofType(TextView.class)
                        .setTextSize(microphoneOffset);
                break;
        }
    }
}
