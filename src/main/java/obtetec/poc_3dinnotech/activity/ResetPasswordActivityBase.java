/*
 * Base for the reset password screen. The constructor registers ResetPasswordInjectListener, whose
 * first callback calls generatedComponent() and so creates the component manager. onCreate shares
 * the default view-model creation extras with the manager's holder, and onDestroy releases them.
 */
package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import component.ComponentManager;
import injection.ComponentProvider;
import savedstate.ExtrasHolder;
import viewmodel.ViewModelFactories;

/**
 * Same lazy ComponentManager creation and one-time injection hook as the other injectable bases.
 */
public abstract class ResetPasswordActivityBase extends BatteryAwareActivity implements ComponentProvider {
    /**
     * Read without the lock in componentManager(); volatile makes a finished assignment visible to
     * other threads.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock;
    /**
     * Starts false; ResetPasswordInjectListener sets it on its first run so the injection body
     * runs only once.
     */
    public boolean injected;
    public ExtrasHolder creationExtras;

    public ResetPasswordActivityBase() {
        this.componentManagerLock = new Object();
        this.injected = false;
        addOnContextAvailableListener(new ResetPasswordInjectListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Checks for null outside and inside the lock, so at most one manager is created even if
     * threads race.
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
        // Only runs when the Application implements ComponentProvider. Otherwise creationExtras stays null.
        if (getApplication() instanceof ComponentProvider) {
            ExtrasHolder holder = componentManager().getExtrasHolder();
            this.creationExtras = holder;
            if (holder.needsExtras()) {
                this.creationExtras.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExtrasHolder creationExtrasHolder = this.creationExtras;
        if (creationExtrasHolder != null) {
            // Not final here, so an override must call super to keep this release of the extras.
            creationExtrasHolder.extras = null;
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
