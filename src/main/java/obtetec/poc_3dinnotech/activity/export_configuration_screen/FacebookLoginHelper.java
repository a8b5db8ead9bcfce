/*
 * Holds Facebook login state for the export screen: a ready flag and at most one pending task. The
 * constructor wires the Facebook card and add button, then starts background work through a
 * dispatcher. runPendingAction runs and clears the pending task once ready is true, and otherwise
 * shows progress.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch.TypedDispatcher;
import app.ui.dialogs.ButtonClickHandler;
import app.ui.dialogs.ClickHandler;
import obtetec.poc_3dinnotech.app.App;

public final class FacebookLoginHelper {
    public final AtomicBoolean ready;
    public Runnable pendingTask;
    public final ExportConfigurationActivity activity;

    public FacebookLoginHelper(ExportConfigurationActivity activity) {
        this.activity = activity;
        this.ready = new AtomicBoolean(false);
        this.pendingTask = null;
        activity.binding.facebookCard.setOnClickListener(new ClickHandler(this, 6));
        activity.binding.facebookSheet.addButton.setOnClickListener(new ButtonClickHandler(this, 9));
        App.self().execInBackground(new TypedDispatcher(this, 8));
    }

    public void runPendingAction() {
      if (ready.get()) {
            synchronized(this)
            {
            // Reading and clearing under the lock lets a pending task run once even if two callers
            // race.
            Runnable runnable = pendingTask;
            if (runnable != null) {
              pendingTask = null;
              runnable.run();
            }
          }
        return;
      }
        activity.showProgress();
    }
}
