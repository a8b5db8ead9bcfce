package tasks;

import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.suggestedevents.SuggestedEventsManager;

public final class EventFlushTask implements Runnable {

    /**
     * Constructor
     *
     * @param task_id selects the work to perform
     */
    public EventFlushTask(int task_id) {
        this.task_id = task_id;
    }

    /** Task identifies type of work to perform */
    public final int task_id;

    @Override
    public final void run() {
        // Only id 0 runs the suggested-events call. Every other id, negative ones included, falls
        // through to the user ID store.
        switch (task_id) {
            case 0:
                SuggestedEventsManager.enable();
                break;

            default:
                AnalyticsUserIDStore.initStore();
                break;
        }
    }
}
