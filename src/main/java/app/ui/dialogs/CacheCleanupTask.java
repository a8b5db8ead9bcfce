/*
 * Runnable whose action depends on index: 0 deletes the app's full-size image file and then queues
 * UrlFormatter(1) on the background executor, and any other value restarts the application.
 */
package app.ui.dialogs;

import app.url.UrlFormatter;
import obtetec.poc_3dinnotech.app.App;

public final class CacheCleanupTask implements Runnable {
    public final int index;

    public CacheCleanupTask(int index) {
        super();
        this.index = index;
    }

    @Override
    public final void run() {
        switch(this.index) {
           case 0:
              App.self().getFullSizeImageFile().delete();
              App.self().execInBackground(new UrlFormatter(1));
              return;
           default:
              App.restartApplication();
        }
    }
}
