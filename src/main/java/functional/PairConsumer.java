/*
 * Functional interface that consumes two values of independent types and returns nothing.
 */
package functional;

@FunctionalInterface
public interface PairConsumer<T1, T2> {
    void accept(T1 v1, T2 v2);
}
