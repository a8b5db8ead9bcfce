/*
 * Generic type over two type parameters that declares no methods.
 */
package functional;

public interface PairMarker<T1, T2> {
}
