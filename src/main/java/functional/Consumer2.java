package functional;

@FunctionalInterface
public interface Consumer2<T>{
    /**
     * Accepts a single value and returns no result.
     */
    void accept(T t);
}
