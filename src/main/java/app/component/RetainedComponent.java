package app.component;

import savedstate.ExtrasHolder;

/**
 * The component an activity keeps while it lives: it holds the activity's view-model creation
 * extras for the view models its components build.
 */
public final class RetainedComponent extends SettingsBaseComponent {
    public final SingletonComponent component;
    public final ExtrasHolder extrasHolder = new ExtrasHolder();

    public RetainedComponent(SingletonComponent component) {
        this.component = component;
    }
}
