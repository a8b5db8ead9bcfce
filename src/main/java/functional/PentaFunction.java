/*
 * Generic type with five inputs and a result; it declares no methods.
 */
package functional;

public interface PentaFunction<T1, T2, T3, T4, T5, R> {
}
