package app.media;

/**
 * Run on the main thread when the external encoder's stream stops arriving: the broadcast that
 * depends on it is stopped.
 */
public final class AppRunnable implements Runnable {
    public final AppContext appContext;

    public AppRunnable(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public void run() {
        appContext.recorder.stopBroadcast();
    }
}
