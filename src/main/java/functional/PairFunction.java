/*
 * Functional interface that maps two values of independent types to one result.
 */
package functional;

@FunctionalInterface
public interface PairFunction<T1, T2, R>{
    R apply(T1 v1, T2 v2);
}
