/*
 * Exposes a generated component object of type T from its implementer.
 */
package injection;

public interface ComponentProvider<T> {
    T generatedComponent();
}
