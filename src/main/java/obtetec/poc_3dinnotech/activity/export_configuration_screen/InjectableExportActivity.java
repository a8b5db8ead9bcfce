/*
 * Base for the export configuration screen. It lazily creates one ComponentManager per activity,
 * supplies that manager's generated component and view-model factory, and, when the application
 * provides components, lends the default view-model creation extras to the manager's ExtrasHolder
 * until onDestroy. The constructor registers ActivityInjectionListener, which calls
 * generatedComponent once the context is available and so creates the manager if it does not exist
 * yet.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.config.ViewQuery;
import component.ComponentManager;
import injection.ComponentProvider;
import savedstate.ExtrasHolder;
import obtetec.poc_3dinnotech.activity.BatteryAwareActivity;
import viewmodel.ViewModelFactories;

public abstract class InjectableExportActivity extends BatteryAwareActivity implements ComponentProvider {
    public ExtrasHolder extrasHolder;

    public volatile ComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public InjectableExportActivity() {
        this.addOnContextAvailableListener(new ActivityInjectionListener(this));
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking on componentLock: the volatile read skips the lock once the manager
     * exists, and the second check inside the lock stops two threads from each building one.
     */
    public final ComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null)
                    this.componentManager = new ComponentManager(this);
            }
        }

        return this.componentManager;
    }

    /**
     * Every view of this screen's window with the given id, the decor view included.
     */
    public final ViewQuery.Query<View> query(int id) {
        return ViewQuery.findById(id, this.getWindow().getDecorView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applications that are not a ComponentProvider get no extras handling, and extrasHolder
        // stays null, which onDestroy tests for.
        if (!(this.getApplication() instanceof ComponentProvider)) {
            return;
        }

        this.extrasHolder = this.getComponentManager().getExtrasHolder();
        // Extras are assigned only when the holder asks for them, and onDestroy later sets them
        // back to null.
        if (!this.extrasHolder.needsExtras()) {
            return;
        }

        this.extrasHolder.extras = this.getDefaultViewModelCreationExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.extrasHolder == null) {
            return;
        }

        this.extrasHolder.extras = null;
    }
}
