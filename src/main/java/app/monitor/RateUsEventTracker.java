/*
 * Keeps the time of a rate-us event in one shared instance, which is available only while the
 * "rate_us_event_sent" preference is false.
 */
package app.monitor;

import app.config.AppPreferences;

import java.lang.ref.WeakReference;

public final class RateUsEventTracker {

    /**
     * Once the instance is collected, the next getInstance call builds a new one whose timestamp
     * is null again.
     */
    public static WeakReference<RateUsEventTracker> instance = new WeakReference<>(null);

    /**
     * Null until a caller stores a time.
     */
    public Long eventTimestamp;

    public RateUsEventTracker() {
        this.eventTimestamp = null;
    }

    // Returns null once the rate-us event has already been sent
    public static synchronized RateUsEventTracker getInstance() {
        RateUsEventTracker self = null;
        if (!AppPreferences.getInstance().prefs.getBoolean("rate_us_event_sent", false)) {
            self = instance.get();
            if (self == null) {
                self = new RateUsEventTracker();
                instance = new WeakReference<>(self);
            }
        }
        return self;
    }
}
