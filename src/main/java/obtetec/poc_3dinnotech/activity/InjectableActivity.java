/*
 * Base activity that lazily owns a ComponentManager and exposes its generated component and
 * view-model factory. The constructor registers an injection listener that runs once a context is
 * available. onCreate fetches the manager's extras holder and fills in the default view-model
 * creation extras when the holder needs them. onDestroy clears those extras again.
 */
package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.activity.ActivityHolder;
import component.ComponentManager;
import savedstate.ExtrasHolder;
import viewmodel.ViewModelFactories;
import injection.ComponentProvider;
import app.activity.InjectionListener;

public abstract class InjectableActivity extends ActivityHolder implements ComponentProvider {
    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public ExtrasHolder extrasHolder;

    public InjectableActivity() {
        addOnContextAvailableListener(new InjectionListener(this, 1));
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the manager is
     * set. The second check under componentLock keeps two threads from creating two managers.
     */
    public final ComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are set up only when the application itself provides components. Otherwise
        // extrasHolder stays null and onDestroy skips clearing it.
        if (getApplication() instanceof ComponentProvider) {
            this.extrasHolder = getComponentManager().getExtrasHolder();
            if (this.extrasHolder.needsExtras()) {
                this.extrasHolder.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ExtrasHolder holder = this.extrasHolder;
        if (holder != null) {
            holder.extras = null;
        }
    }
}
