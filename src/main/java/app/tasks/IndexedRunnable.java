package app.tasks;

import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.ml.ModelManager;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * One Runnable type stands for several tasks; the index fixed at construction decides which single
 * static call run makes.
 */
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
                ModelManager.c();
                return;
            case 1:
                AppEventsLoggerImpl.Companion.a();
                return;
            case 2:
                UserDataStore.c();
                return;
            // Any index other than 0, 1 or 2 ends up here, negative values included.
            default:
                AlarmManagerSchedulerBroadcastReceiver.a();
                return;
        }
    }
}
