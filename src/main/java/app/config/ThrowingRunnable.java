/*
 * A single-method action that takes no arguments and returns no result.
 */
package app.config;

public interface ThrowingRunnable<T extends Exception> {
    void run();
}
