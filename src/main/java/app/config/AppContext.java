/*
 * Holds process-wide static handles: a weakly held Context that setContext replaces and getContext
 * reads, and an ActivityProvider the application installs. getCurrentActivity runs an
 * ActivityFinder through SafeRunner.invokeOrDefault, so any exception it throws comes back as
 * null. VisibilityCheck.checkVisibility takes that activity as a VisibilityCheck, reports its
 * visibility once, then hands it the callback for later changes.
 */
package app.config;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

import finders.ActivityFinder;
import functional.Consumer2;

public final class AppContext {
    /**
     * Weak, so this static field does not keep the context alive; get returns null before
     * setContext is called or once the context is collected.
     */
    public static WeakReference<Context> contextRef = new WeakReference<>(null);

    /**
     * Set by the application when it starts; getCurrentActivity asks it for the activity shown.
     */
    public static ActivityProvider activityProvider;

    public static void setActivityProvider(ActivityProvider provider) {
        activityProvider = provider;
    }

    public static Context getContext() {
        return contextRef.get();
    }

    /**
     * The cast is unchecked, so a caller expecting the wrong Activity subtype fails at its own
     * assignment, not here.
     */
    public static <T extends Activity> T getCurrentActivity() {
        return (T) SafeRunner.invokeOrDefault(new ActivityFinder(1), null);
    }

    public static void setContext(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public interface VisibilityCheck {
        static void checkVisibility(Consumer2<Boolean> callback) {
            VisibilityCheck context = getCurrentActivity();
            // With no activity found the callback is never invoked.
            if (context == null) return;

            callback.accept(context.isVisible());
            context.observeVisibility(callback);
        }

        boolean isVisible();

        /**
         * Implementers that keep this empty default give only the initial report.
         */
        default void observeVisibility(Consumer2<Boolean> callback) {
        }
    }

    public interface ActivityProvider {
        Activity getMasterActivity();
    }
}
