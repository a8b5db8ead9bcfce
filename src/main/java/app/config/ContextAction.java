/*
 * A Runnable and Serializable functional interface: run is a no-op default, and execute is its
 * single abstract method.
 */
package app.config;

import android.content.Context;

import java.io.Serializable;

@FunctionalInterface
public interface ContextAction<T extends Context> extends Runnable, Serializable {
    @Override
    default void run() {
    }

    void execute();
}
