package app.component;

import app.dialogs.LowerThirdDialog;
import app.dialogs.LowerThirdImageGenerator;
import app.dialogs.SetupDialogFragment;

import factories.DefaultFactories;

import app.component.C_2;

public final class ComponentModule extends FrameSink {
    public final C_2 component;
    public final SubscriptionComponent dependencies;

    public ComponentModule(C_2 component, SubscriptionComponent dependencies) {
        this.component = component;
        this.dependencies = dependencies;
    }

    @Override
    public DefaultFactories.FactorySet getDefaultFactories() {
        // Factories come from the dependencies, not from the singleton component.
        return this.dependencies.getDefaultFactories();
    }

    @Override
    public void onConfigure(SetupDialogFragment injectee) {
        // Each injection builds a new generator; the cast requires the application to be a
        // BaseApplication.
        injectee.router = new LowerThirdImageGenerator((BaseApplication) this.component.contextHolder.application);
    }

    @Override
    public void onPicked(LowerThirdDialog injectee) {
        injectee.picker = new LowerThirdImageGenerator((BaseApplication) this.component.contextHolder.application);
    }
}
