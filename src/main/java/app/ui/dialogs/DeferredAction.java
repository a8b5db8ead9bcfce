/*
 * Holds one deferred step chosen by kind. Kind 0 shows a progress dialog through a given fragment
 * manager; any other kind cancels a scheduled future and marks a task source as cancelled.
 */
package app.ui.dialogs;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.dialog.LayoutResDialogFragment;

import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;

import java.util.concurrent.ScheduledFuture;

public final class DeferredAction implements Runnable {
    public final Object argument;
    public final Object target;
    public final int kind;

    public DeferredAction(final int kind, final Object handler, final Object param) {
        this.kind = kind;
        this.target = handler;
        this.argument = param;
    }

    @Override
    public final void run() {
        final int n = this.kind;
        final Object dispatchArg = this.argument;
        final Object dispatchTarget2 = this.target;
        switch (n) {
            // cancel(true) may interrupt the scheduled work if it is already running, and
            // trySetCancelled does nothing once the task has finished, so running this a second
            // time does not throw.
            default: {
                ((ScheduledFuture) dispatchTarget2).cancel(true);
                ((TaskCompletionSource) dispatchArg).trySetCancelled();
                break;
            }

            case 0: {
                final DialogFragment dialog = (LayoutResDialogFragment) dispatchTarget2;
                final FragmentManager fragmentManager = (FragmentManager) dispatchArg;
                final boolean isFreeTrial = VideoOptionsFragment.IS_FREE_TRIAL;
                // The tag is progressDialog; ConfigRunnable later dismisses this same dialog
                // instance before it shows the confirmation.
                dialog.show(fragmentManager, "progressDialog");
            }
        }
    }
}
