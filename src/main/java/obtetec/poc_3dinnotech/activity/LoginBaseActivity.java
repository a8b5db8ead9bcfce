/*
 * Base activity that lazily builds one ComponentManager per instance and routes the generated
 * component and the default view-model factory through it. The constructor registers a
 * LoginInjectListener, which fires once the context is available. When the application is a
 * ComponentProvider, onCreate keeps the manager's ExtrasHolder and fills its extras if asked, and
 * onDestroy clears them.
 */
package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import component.ComponentManager;
import injection.ComponentProvider;
import savedstate.ExtrasHolder;
import viewmodel.ViewModelFactories;

public abstract class LoginBaseActivity extends BatteryAwareActivity implements ComponentProvider {
    /**
     * Volatile so that the double-checked locking in componentManager() never hands another thread
     * a half-built manager.
     */
    public volatile ComponentManager componentManagerCache;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public ExtrasHolder extrasHolder;

    public LoginBaseActivity() {
        addOnContextAvailableListener(new LoginInjectListener(this));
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
                // Extras are set only when the holder reports it needs them, and onDestroy nulls
                // them again.
                extrasHolder.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExtrasHolder holder = extrasHolder;
        if (holder != null) {
            holder.extras = null;
        }
    }
}
