package provider;

/**
 * A provider that calls its delegate once and caches the result, using double-checked locking.
 */
public final class ScopedProvider<T> implements Provider2<T> {

  /**
   * Wraps the provided provider into the scoped provider.
   *
   * <p>Calling this method again on a scoped provider is no-op.
   *
   * <p>The scoping happens using double-checked locking strategy.
   */
  public static <T> Provider2<T> of(Provider2<T> provider) {
    // An already scoped provider is returned as is, so wrapping twice never adds a second cache
    // layer.
    if (provider instanceof ScopedProvider) {
      return provider;
    }
    ScopedProvider<T> scoped = new ScopedProvider<>();
    scoped.value = UNSET;
    scoped.delegate = provider;
    return scoped;
  }

  /**
   * A private sentinel rather than null, so a delegate that returns null is still cached and never
   * called again.
   */
  public static final Object UNSET = new Object();

  public volatile Object value;
  public volatile Provider2<T> delegate;

  @SuppressWarnings("unchecked")
  @Override
  public final T get() {
    Object value = this.value;
    if (value == UNSET) {
      synchronized (this) {
        value = this.value;
        if (value == UNSET) {
          value = delegate.get();
          /**
           * Checks for recursive calls that produce different result.
           */
          Object current = this.value;
          // A recursive get() inside delegate.get() may already have stored a value; a differing
          // result fails instead of silently replacing it.
          if (current != UNSET && current != value) {
            throw new IllegalStateException("Scoped provider was invoked recursively "
                + "returning different results: "
                + current
                + " & " + value + ". This is likely due to a circular dependency.");
          }
          this.value = value;
          // The delegate is dropped after its only call so it can be collected.
          delegate = null;
        }
      }
    }
    return (T) value;
  }
}
