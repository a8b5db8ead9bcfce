package provider;

/**
 * A provider of instances of {@code T}.
 */
public interface Provider2<T> {
    T get();
}
