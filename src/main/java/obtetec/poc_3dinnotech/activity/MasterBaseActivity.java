/*
 * Base activity that creates its ComponentManager on first use, under a lock, and delegates the
 * generated component and the view-model factory to it. The constructor adds a
 * MasterInjectListener for the first context-available callback. onCreate, only when the
 * application is a ComponentProvider, stores the ExtrasHolder and supplies default creation extras
 * on request; onDestroy releases those extras.
 */
package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import component.ComponentManager;
import injection.ComponentProvider;
import savedstate.ExtrasHolder;
import viewmodel.ViewModelFactories;

public abstract class MasterBaseActivity extends BatteryAwareActivity implements ComponentProvider {
    public boolean injected = false;
    public final Object componentLock = new Object();
    /**
     * Volatile so that the unlocked first check in componentManager() sees a fully built manager
     * published by another thread.
     */
    public volatile ComponentManager componentManagerCache;
    public ExtrasHolder extrasHolder;

    public MasterBaseActivity() {
        addOnContextAvailableListener(new MasterInjectListener(this));
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    public final ComponentManager componentManager() {
        if (componentManagerCache == null) {
            synchronized (componentLock) {
                if (componentManagerCache == null) {
                    componentManagerCache = new ComponentManager(this);
                }
            }
        }
        return componentManagerCache;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getApplication() instanceof ComponentProvider) {
            ExtrasHolder holder = componentManager().getExtrasHolder();
            extrasHolder = holder;
            if (holder.needsExtras()) {
                extrasHolder.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExtrasHolder holder = extrasHolder;
        if (holder != null) {
            // Only the extras are cleared; the holder reference itself stays on the activity.
            holder.extras = null;
        }
    }
}
