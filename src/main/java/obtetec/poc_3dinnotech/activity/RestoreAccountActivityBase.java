/*
 * Base for the restore-account screen. The constructor registers RestoreAccountInjectListener, and
 * the component manager is built on first request. During onCreate it passes the default
 * view-model creation extras to the manager's holder when the holder asks for them, and it
 * releases them in onDestroy.
 */
package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import component.ComponentManager;
import injection.ComponentProvider;
import savedstate.ExtrasHolder;
import viewmodel.ViewModelFactories;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Extends AppCompatActivity instead of BatteryAwareActivity, but otherwise follows the same pattern.
 */
public abstract class RestoreAccountActivityBase extends AppCompatActivity implements ComponentProvider {
    /**
     * Volatile so the lock-free first null check sees a manager fully built by another thread.
     */
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock;
    /**
     * Set by RestoreAccountInjectListener on its first callback; later callbacks see true and
     * skip.
     */
    public boolean injected;
    public ExtrasHolder creationExtras;

    public RestoreAccountActivityBase() {
        this.componentManagerLock = new Object();
        this.injected = false;
        addOnContextAvailableListener(new RestoreAccountInjectListener(this));
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * managers.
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
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Skipped when the Application does not implement ComponentProvider.
        if (getApplication() instanceof ComponentProvider) {
            // When this block is skipped, creationExtras stays null, and onDestroy checks for that
            // before clearing.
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
            creationExtrasHolder.extras = null;
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
