package entrypoints;

import injection.ComponentProvider;

/**
 * Gets an entry point (an interface the generated components implement) from a component or from
 * an object that provides one.
 */
public final class EntryPointLookup {

    private EntryPointLookup() {}

    public static <T> T lookup(Class<T> entryPoint, Object holder) {
        Object component = holder;
        if (holder instanceof ComponentProvider) {
            component = ((ComponentProvider<?>) holder).generatedComponent();
        }
        return entryPoint.cast(component);
    }
}
