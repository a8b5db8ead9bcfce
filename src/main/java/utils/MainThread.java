package utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread's looper.
 */
public final class MainThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {}

    /**
     * Queues the runnable behind whatever the main thread already has queued, also when called
     * from the main thread.
     */
    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
