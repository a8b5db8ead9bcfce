/*
 * Helpers that run ThrowingRunnable or ValueProvider tasks and contain any Throwable instead of
 * letting it propagate.
 */
package app.config;

import android.util.Log;

public interface SafeRunner {
    static void runAllSafely(ThrowingRunnable... tasks) {
        // Every task runs even if an earlier one throws; failures are only logged under the tag
        // xSafe.
        for (ThrowingRunnable task : tasks)
            try {
                task.run();
            } catch (Throwable error) {
                Log.e("xSafe", error.getMessage(), error);
            }
    }

    static Throwable runAllReturningError(ThrowingRunnable... tasks) {
        Throwable outcome = null;
        for (ThrowingRunnable task : tasks)
            try {
                task.run();
            } catch (Throwable t) {
                // Later failures overwrite earlier ones, so only the last error is returned; null
                // means every task completed.
                outcome = t;
            }

        return outcome;
    }

    static <T> T invokeOrDefault(ValueProvider<T> provider, T fallback) {
        try {
            // Any Throwable, including an Error, yields the fallback.
            return provider.invoke();
        } catch (Throwable ignored) {
        }
        return fallback;
    }
}
