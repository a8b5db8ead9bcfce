/*
 * Supplier whose get may throw any checked Exception to its caller.
 */
package functional;

@FunctionalInterface
public interface ThrowingSupplier<T>{
    T get() throws Exception;
}
