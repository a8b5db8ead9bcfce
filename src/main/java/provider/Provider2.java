package provider;

/**
 * A provider of instances of {@code T}.
 */
public interface Provider2<T> extends Z1.a_2<T> {}
