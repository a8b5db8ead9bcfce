/*
 * Runnable posted by LongClickListener that hides hideView and shows showView, touching the views
 * only inside run.
 */
package app.settings;

import android.view.View;

public final class HideRunnable implements Runnable {
    public final LongClickListener listener;

    public HideRunnable(LongClickListener longClickListener) {
        listener = longClickListener;
    }

    @Override
    public final void run() {
        LongClickListener longClickListener = listener;
        longClickListener.hideView.setVisibility(View.GONE);
        longClickListener.showView.setVisibility(View.VISIBLE);
    }
}
