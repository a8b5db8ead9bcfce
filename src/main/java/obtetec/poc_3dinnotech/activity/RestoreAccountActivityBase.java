package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/**
 * Extends k.f_2 instead of BatteryAwareActivity, but otherwise follows the same pattern.
 */
public abstract class RestoreAccountActivityBase extends k.f_2 implements l1.b_2 {
    public volatile i1.a_2 componentManager;
    public final Object componentManagerLock;
    public boolean injected;
    public I4.b_2 creationExtras;

    public RestoreAccountActivityBase() {
        this.componentManagerLock = new Object();
        this.injected = false;
        // Registered in the constructor so that RestoreAccountInjectListener runs before onCreate.
        addOnContextAvailableListener(new RestoreAccountInjectListener(this));
    }

    public final i1.a_2 componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // Double-checked locking; the volatile field ensures a single published instance.
                if (this.componentManager == null) {
                    this.componentManager = new i1.a_2(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h1.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Skipped when the Application does not implement l1.b_2.
        if (getApplication() instanceof l1.b_2) {
            I4.b_2 holder = componentManager().b();
            this.creationExtras = holder;
            if (holder.a()) {
                this.creationExtras.a = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        I4.b_2 creationExtrasHolder = this.creationExtras;
        if (creationExtrasHolder != null) {
            // Drops the extras reference after destroy.
            creationExtrasHolder.a = null;
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
