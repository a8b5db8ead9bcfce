/*
 * Fills dialog fields with a new LowerThirdImageGenerator built from the application held by the
 * singleton component, and exposes the subscription component's default factory map. Each
 * onConfigure or onPicked call creates a fresh generator rather than sharing one.
 */
package app.component;

import app.dialogs.LowerThirdDialog;
import app.dialogs.LowerThirdImageGenerator;
import app.dialogs.SetupDialogFragment;

import com.google.common.collect.ImmutableMap;

public final class ComponentModule extends AudioBaseComponent {
    public final SingletonComponent component;
    public final SubscriptionComponent dependencies;

    public ComponentModule(SingletonComponent component, SubscriptionComponent dependencies) {
        this.component = component;
        this.dependencies = dependencies;
    }

    public ImmutableMap getDefaultFactories() {
        return this.dependencies.a();
    }

    @Override
    public void onConfigure(SetupDialogFragment injectee) {
        // The held application must be a BaseApplication, or this cast throws ClassCastException.
        injectee.router = new LowerThirdImageGenerator((BaseApplication) this.component.contextHolder.application);
    }

    @Override
    public void onPicked(LowerThirdDialog injectee) {
        injectee.picker = new LowerThirdImageGenerator((BaseApplication) this.component.contextHolder.application);
    }
}
