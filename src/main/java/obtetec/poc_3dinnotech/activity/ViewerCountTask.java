/*
 * Has two roles chosen by index. Index 0 shuts down the activity's scheduler at once. Any other
 * index starts an interval observable, observed on the main thread, that feeds the activity's
 * live-details observer.
 */
package obtetec.poc_3dinnotech.activity;

import java.util.concurrent.TimeUnit;

import app.config.ThrowingRunnable;
import obtetec.poc_3dinnotech.app.App;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

public final class ViewerCountTask implements ThrowingRunnable {
    public final int index;
    public final MasterActivity activity;

    public ViewerCountTask(MasterActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void run() {
        int i = index;
        MasterActivity ma = activity;
        switch (i) {
            case 0:
                // shutdownNow also tries to interrupt running tasks, not only queued ones.
                ma.scheduler.shutdownNow();
                break;
            default:
                String str = MasterActivity.deviceOs;
                // The period is a remote-config value in seconds, and interval waits one full
                // period before its first tick, e.g. 30 ticks at 30 s, 60 s and so on.
                int interval = App.self().getRemoteConfigIntegerParam("YOUTUBE_VIEWER_COUNT_REFRESH_TIME_IN_SEC").intValue();
                Observable.interval(interval, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new YouTubeLiveDetailsObserver(ma));
                break;
        }
    }
}
