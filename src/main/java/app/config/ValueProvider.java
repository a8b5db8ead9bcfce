/*
 * Functional interface for a supplier that takes no arguments and returns a T.
 */
package app.config;

@FunctionalInterface
public interface ValueProvider<T> {

    T invoke();

}
