package app.tasks;

import com.facebook.appevents.ml.ModelManager;

/**
 * Runnable that makes one call to ModelManager.enable() each time it runs.
 */
public final class ModelRunnable implements Runnable {

    @Override
    public final void run() {
        ModelManager.enable();
    }
}
