/*
 * Runs on the UI thread after ApplyTask and reports its two flags: the modem dialog is dismissed
 * only when both are true, and an alert is shown either way.
 */
package app.settings;

import android.app.AlertDialog;

public final class ApplyResultRunnable implements Runnable {
    public final ApplyTask task;

    public ApplyResultRunnable(ApplyTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.addedOk && task.toggledOk) {
            task.listener.fragment.dismiss();
        }

        ModemDialogFragment fragment = task.listener.fragment;
        boolean addedOk = task.addedOk;
        boolean toggledOk = task.toggledOk;
        // Report the outcome of applying the modem settings
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        // On failure the message is a base text plus one part per failed step, with a comma before
        // the toggle part; e.g. if only the toggles failed, it reads base + ", " + toggle text.
        builder.setTitle(fragment.getString(addedOk && toggledOk ? 2131952756 : 2131952080))
                .setMessage(addedOk && toggledOk ? fragment.getString(2131952307)
                        : fragment.getString(2131952547)
                        + (!addedOk ? fragment.getString(2131951706) : "")
                        + (!toggledOk ? ", " + fragment.getString(2131952230) : ""))
                .setPositiveButton(fragment.getString(2131952423), new DismissClickListener2());
        builder.create().show();
    }
}
