/*
 * Holds a singleton component and a subscription component in final fields set once at
 * construction.
 */
package app.component;


public final class ComponentHandle {
    public final SingletonComponent component;
    public final SubscriptionComponent dependencies;

    public ComponentHandle(SingletonComponent component, RetainedComponent viewModelLifecycle, SubscriptionComponent dependencies) {
        this.component = component;
        this.dependencies = dependencies;
    }
}
