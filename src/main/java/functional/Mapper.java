/*
 * Narrows the RxJava 3 Function so that apply declares no checked exceptions.
 */
package functional;

@FunctionalInterface
public interface Mapper<T, R> extends io.reactivex.rxjava3.functions.Function<T, R> {
    R apply(T t);
}
