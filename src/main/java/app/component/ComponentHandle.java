package app.component;

import app.component.C_2;

public final class ComponentHandle {
    public final C_2 component;
    public final SubscriptionComponent dependencies;

    /**
     * Carries the singleton component and the dependencies fragment components are built from.
     */
    public ComponentHandle(C_2 component, RetainedComponent viewModelLifecycle, SubscriptionComponent dependencies) {
        this.component = component;
        this.dependencies = dependencies;
    }
}
