/*
 * Single-method predicate that takes one value and returns a boolean.
 */
package functional;

@FunctionalInterface
public interface Checker<T>{
    boolean test(T t);
}
