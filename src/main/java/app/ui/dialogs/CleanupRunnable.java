/*
 * Runs one of two background tasks chosen by an integer. Type 0 passes a CommonCallbacks to
 * SafeRunner, which can turn graphics mode off, and any other type enables the SDK's model
 * manager.
 */
package app.ui.dialogs;

import com.facebook.appevents.ml.ModelManager;

import java.util.concurrent.atomic.AtomicInteger;

import app.config.SafeRunner;

public final class CleanupRunnable implements Runnable {
    public final int taskType;

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                AtomicInteger openDialogCount = CountedDialogFragment.openDialogCount;
                // CommonCallbacks.run turns graphics mode off only when no counted dialog is open
                // and no graphic is available.
                SafeRunner.runAllReturningError(new CommonCallbacks());
                break;
            }
            default: {
                // Any taskType other than 0 reaches this branch.
                ModelManager.enable();
            }
        }
    }

    public CleanupRunnable(int type) {
        this.taskType = type;
    }
}
