/*
 * Application base that supplies its dependency component through an ApplicationComponentManager,
 * whose builder returns this application as the component's context. onCreate runs injection
 * before the platform onCreate, and the injected flag limits injection to one pass.
 */
package app.component;

import android.app.Application;

import injection.ComponentProvider;

import obtetec.poc_3dinnotech.app.App;

public abstract class BaseApplication extends Application implements ComponentProvider {
    private boolean injected = false;
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentBuilder());

    /** Gives the component manager access to this application when the component is built. */
    public final class ComponentBuilder {
        public BaseApplication getApplication() {
            return BaseApplication.this;
        }
    }

    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    public void hiltInternalInject() {
        if (!this.injected) {
            this.injected = true;
            // The built component must implement AppInjector and this object must be an App, or
            // these casts throw ClassCastException.
            AppInjector injector = (AppInjector) generatedComponent();
            App app = (App) this;
            injector.getClass();
        }
    }

    @Override
    public void onCreate() {
        // Injection runs first, so the component is already built before the platform onCreate
        // runs.
        hiltInternalInject();
        super.onCreate();
    }
}
