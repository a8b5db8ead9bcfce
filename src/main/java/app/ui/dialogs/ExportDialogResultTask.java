/*
 * Runs on the UI thread after ExportTask's background work. It closes the loading dialog and the
 * options fragment, then reports on the exportEntry and board that ExportTask stored. If either is
 * null it shows a toast; otherwise control passes to a TaskRunnable, either at once or when a
 * SportDialogFragment is dismissed.
 */
package app.ui.dialogs;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.dialog.LayoutResDialogFragment;
import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class ExportDialogResultTask implements Runnable {
    public final LayoutResDialogFragment task;
    public final int requestId;
    public final FragmentManager fragmentManager;
    public final MasterActivity activity;
    public final ExportTask index;
    /**
     * Holds ExportTask's boardId.
     */
    public final int titleId;

    public ExportDialogResultTask(ExportTask index, LayoutResDialogFragment task, int requestId, FragmentManager fragmentManager, int titleId, MasterActivity activity) {
        this.index = index;
        this.task = task;
        this.requestId = requestId;
        this.fragmentManager = fragmentManager;
        this.titleId = titleId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        task.dismiss();
        index.host.dismiss();
        Integer messageId = null;
        // The export is checked first, so when both are null the export message is the one shown.
        if (index.exportEntry == null) {
            messageId = 2131952038;
        } else if (index.board == null) {
            messageId = 2131952033;
        }

        // Built up front but run only when no message was chosen.
        TaskRunnable resultRunnable = new TaskRunnable(this.index,
                this.requestId, 0, this.fragmentManager);
        if (messageId == null) {
            if (titleId == 2131951623) {
                SportDialogFragment sportDialog = new SportDialogFragment();
                sportDialog.onDismissCallback = resultRunnable;
                sportDialog.show(this.fragmentManager, "N");
            } else {
                resultRunnable.run();
            }
        } else {
            Toast.makeText(activity, messageId.intValue(), Toast.LENGTH_LONG).show();
        }
    }
}
