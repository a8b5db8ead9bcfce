/*
 * Generic type with three inputs and a result; it declares no methods.
 */
package functional;

public interface TriFunction<T1, T2, T3, R> {
}
