package app.ui.dialogs;

import android.widget.Toast;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.revenuecat.purchases.common.Dispatcher;
import com.skydoves.balloon.Balloon;

import app.dialog.AudioSettingsFragment;
import androidx.fragment.app.FragmentManager;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;

// Runnable shared by several screens; kind selects the action to run on target.
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 2 to 5 only hand target to one library call.
        switch (kind) {
            case 0:
                ((SportDialogFragment) target).dismissWithHost();
                return;

            case 1:
                VideoOptionsDialogFragment2 videoOptionsDialogFragment2 = (VideoOptionsDialogFragment2) target;
                // Margins are applied only when hosted by MasterActivity; any other host is a
                // no-op.
                if (videoOptionsDialogFragment2.getActivity() instanceof MasterActivity) {
                    videoOptionsDialogFragment2.setSideMargins(((MasterActivity) videoOptionsDialogFragment2.getActivity()).isDirty);
                    return;
                }
                return;

            case 2:
                ((WorkInitializer) target).ensureContextsScheduled();
                return;
            case 3:
                throw new RuntimeException((Throwable) target);
            case 4:
                ((Balloon) target).dismiss();
                return;
            case 5:
                ((FragmentManager) target).executePendingTransactions();
                return;
            case 6:
                AudioSettingsFragment audioSettingsFragment = (AudioSettingsFragment) target;
                // This does not act directly. It queues DeferredAction kind 8 (bindViews) on the root layout to
                // run on a later pass of that view's message queue.
                audioSettingsFragment.rootLayout.post(new app.dispatch.DeferredAction(audioSettingsFragment, 8));
                return;
            default:
                MasterActivity activity = (MasterActivity) target;
                // A finishing activity gets neither the web view nor the toast. Duration 1 is
                // Toast.LENGTH_LONG.
                if (!activity.isFinishing()) {
                    activity.setWebVisible(true);
                    Toast.makeText(activity.activityRef, R.string.export_failed, 1).show();
                    return;
                }
                return;
        }
    }
}
