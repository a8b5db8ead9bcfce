package functional;

@FunctionalInterface
public interface Mapper<T, R>{
    /**
     * Turns one input into one result of type R.
     */
    R apply(T t);
}
