/*
 * Base for the settings screen. The constructor registers SettingsInjectListener, whose first
 * callback triggers creation of the component manager. onCreate hands the default view-model
 * creation extras to that manager's holder, and onDestroy clears them.
 */
package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import component.ComponentManager;
import injection.ComponentProvider;
import savedstate.ExtrasHolder;
import viewmodel.ViewModelFactories;

public abstract class SettingsActivityBase extends BatteryAwareActivity implements ComponentProvider {
    /**
     * Volatile because componentManager() reads it outside the lock.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock;
    /**
     * False until SettingsInjectListener's first callback sets it.
     */
    public boolean injected;
    public ExtrasHolder creationExtras;

    public SettingsActivityBase() {
        this.componentManagerLock = new Object();
        this.injected = false;
        addOnContextAvailableListener(new SettingsInjectListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking: an unlocked read once the manager exists, with the lock taken only
     * on the first calls.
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
        // When the Application is not a ComponentProvider this block is skipped and creationExtras
        // stays null.
        if (getApplication() instanceof ComponentProvider) {
            ExtrasHolder holder = componentManager().getExtrasHolder();
            this.creationExtras = holder;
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
            // Releases the extras when the activity is destroyed; a null holder means onCreate
            // skipped the setup.
            creationExtrasHolder.extras = null;
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
