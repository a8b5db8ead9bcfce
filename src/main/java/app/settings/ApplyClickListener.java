/*
 * Apply-button handler: it disables the dialog's buttons, shows the loading overlay and its
 * progress bar, then queues an ApplyTask to run at once on the fragment's timer thread.
 */
package app.settings;

import android.view.View;

public final class ApplyClickListener implements View.OnClickListener {
    public final ModemDialogFragment fragment;

    public ApplyClickListener(ModemDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.setButtonsEnabled(false);
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.loadingProgress.setVisibility(View.VISIBLE);

        ApplyTask task = new ApplyTask(this);
        fragment.timer.schedule(task, 0);
    }
}
