/*
 * Base activity that lazily builds one ComponentManager per instance, exposes its generated
 * component and view-model factory, and lends the default view-model creation extras to the
 * manager's ExtrasHolder from onCreate until onDestroy. The constructor registers a
 * context-available listener, so that listener runs once the activity's context is ready, and
 * getComponentManager returns the same manager to every caller on any thread.
 */
package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import component.ComponentManager;
import injection.ComponentProvider;
import savedstate.ExtrasHolder;
import viewmodel.ViewModelFactories;

public abstract class InjectableActivity3 extends BatteryAwareActivity implements ComponentProvider {

    public volatile ComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public ExtrasHolder extrasHolder;

    public InjectableActivity3() {
        addOnContextAvailableListener(new SmsVerificationInjectListener(this));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once it is set, and
     * the second null check inside the lock stops two threads from each creating a manager.
     */
    public final ComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Process the instance before manipulating its state.
        super.onCreate(savedInstanceState);
        // Without an application that provides components there is no manager to feed, and
        // extrasHolder stays null, which onDestroy checks before touching it.
        if (!(getApplication() instanceof ComponentProvider)) {
            return;
        }
        this.extrasHolder = getComponentManager().getExtrasHolder();
        if (!extrasHolder.needsExtras()) {
            return;
        }
        // Extras are assigned only when the holder reports it needs them; onDestroy sets them back
        // to null so the holder does not keep them past this activity.
        this.extrasHolder.extras = getDefaultViewModelCreationExtras();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (extrasHolder == null) {
            return;
        }
        this.extrasHolder.extras = null;
    }
}
