/*
 * Narrows the RxJava 3 Consumer so that accept declares no checked exceptions.
 */
package functional;

@FunctionalInterface
public interface Consumer2<T> extends io.reactivex.rxjava3.functions.Consumer<T> {
    void accept(T t);
}
