/*
 * Activity base whose constructor registers RegisterInjectListener. During onCreate it hands the
 * default view-model creation extras to the manager's holder, and it releases them in onDestroy.
 * View models come from a factory wrapping the default one.
 */
package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import component.ComponentManager;
import injection.ComponentProvider;
import savedstate.ExtrasHolder;
import viewmodel.ViewModelFactories;

/**
 * Builds one ComponentManager per instance on first use and runs a one-time injection hook once the context
 * is available.
 */
public abstract class InjectableActivity2 extends BatteryAwareActivity implements ComponentProvider {
    /**
     * Volatile so the unlocked null check in componentManager() sees a fully built instance
     * written by another thread.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;
    public ExtrasHolder creationExtras;

    public InjectableActivity2() {
        this.componentManagerLock = new Object();
        this.injected = false;
        addOnContextAvailableListener(new RegisterInjectListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking: the first check skips the lock once the manager exists, and the
     * second stops two threads that both saw null from each creating one.
     */
    public final ComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Skipped when the Application does not implement ComponentProvider, and creationExtras then stays
        // null.
        if (getApplication() instanceof ComponentProvider) {
            ExtrasHolder holder = componentManager().getExtrasHolder();
            this.creationExtras = holder;
            // Extras are fetched from the activity only when the holder reports that it needs
            // them.
            if (holder.needsExtras()) {
                this.creationExtras.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ExtrasHolder creationExtrasHolder = this.creationExtras;
        if (creationExtrasHolder != null) {
            // Clears the reference so the holder does not keep this destroyed activity's extras.
            creationExtrasHolder.extras = null;
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
