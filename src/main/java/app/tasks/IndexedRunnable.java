/*
 * Runs one of three static SDK calls chosen by the index fixed at construction: 0 enables
 * ModelManager, 1 tells AppEventsLoggerImpl the context stopped, and 2 initialises UserDataStore.
 */
package app.tasks;

import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.ml.ModelManager;

public final class IndexedRunnable implements Runnable {

    // selects which task runs
    public final int index;

    public IndexedRunnable(int i) {
        this.index = i;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                ModelManager.enable();
                return;
            case 1:
                AppEventsLoggerImpl.Companion.onContextStop();
                return;
            case 2:
                UserDataStore.initStore();
                return;
            // Any other index, negative ones included, does nothing.
            default:
                return;
        }
    }
}
