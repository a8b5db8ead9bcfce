/*
 * A rejection policy that keeps a public reference to its pool. CallerRunsPolicy silently discards
 * tasks once that pool has been shut down.
 */
package obtetec.poc_3dinnotech.app;

import java.util.concurrent.ThreadPoolExecutor;

// runs rejected tasks in the submitting thread
public final class RejectedTaskRunner extends ThreadPoolExecutor.CallerRunsPolicy {
    public final AppScheduledExecutor executor;

    public RejectedTaskRunner(AppScheduledExecutor executor) {
        super();
        this.executor = executor;
    }
}
