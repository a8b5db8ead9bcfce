/*
 * Functional interface with no arguments, no result and no checked exceptions.
 */
package functional;

@FunctionalInterface
public interface VoidAction {
    void run();
}
