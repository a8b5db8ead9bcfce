/*
 * Applies a value delivered to a consumer in one of four ways chosen by the action code. Two
 * branches close a pair of dialogs after queuing work or logging out. The other two resize a
 * dialog's circle holder and edit-image text from a boolean flag.
 */
package app.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.config.ViewQuery;
import app.dialog.MessageDialog;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;
import ui.dialog.TextDialog;
import functional.Consumer2;

public final class DispatchConsumer implements Consumer2 {
    public final int action;
    public final Object target;

    public DispatchConsumer(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (action) {
            case 0: {
                // The variable is declared as DialogFragment, but the cast still requires a
                // VideoOptionsDialogFragment target.
                final DialogFragment self = (VideoOptionsDialogFragment) target;
                final DialogFragment dialog = (DialogFragment) value;
                // Work is queued on the app executor before either dialog closes, and both are
                // dismissed without waiting for it.
                App.self().tpx.execute(new ActionRunnable5(self, 1));
                dialog.dismiss();
                self.dismiss();
                break;
            }
            case 1: {
                MessageDialog self = (MessageDialog) target;
                Boolean sidePanel = (Boolean) value;
                // True selects the microphone dimensions and false the literal resource IDs, and
                // each pixel value is truncated to int.
                final int microphoneSize = (int) self.getResources().getDimension(sidePanel ? R.dimen.microphone_size : 2131165406);
                final int microphoneOffset = (int) self.getResources().getDimension(sidePanel ? R.dimen.microphone_offset : 2131165418);
                ViewQuery.Query.SizeBuilder sizeBuilder = ViewQuery.findById(R.id.circle_holder, self.dialogView).new SizeBuilder();
                sizeBuilder.height = microphoneSize;
                sizeBuilder.width = microphoneSize;
                // The query is kept in a variable so the same edit-image match can be filtered
                // twice: once for its text size and once for its image visibility.
                ViewQuery.Query editImage = sizeBuilder.build().withId(R.id.dialog_edit_image);
                editImage.ofType(TextView.class).setTextSize(microphoneOffset);
                // The image view is hidden only when the dialog is ready; otherwise its visibility
                // is left as it was.
                if (self.ready) {
                    editImage.ofType(ImageView.class).setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                final MasterActivity activity = (MasterActivity) target;
                final DialogFragment dialog = (DialogFragment) value;
                // Logout runs before the confirming dialog is dismissed.
                activity.logout();
                dialog.dismiss();
                break;
            }
            default:
                TextDialog self = (TextDialog) target;
                Boolean sidePanel = (Boolean) value;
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
