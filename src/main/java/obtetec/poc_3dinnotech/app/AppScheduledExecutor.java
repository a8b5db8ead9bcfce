/*
 * A scheduled thread pool with a fixed core size; App creates one with twelve threads for tpx.
 */
package obtetec.poc_3dinnotech.app;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class AppScheduledExecutor extends ScheduledThreadPoolExecutor {

    public AppScheduledExecutor(int corePoolSize) {
        super(corePoolSize);
    }
}
