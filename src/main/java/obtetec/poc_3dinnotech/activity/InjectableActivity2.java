package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/**
 * Builds one i1.a_2 per instance on first use and runs a one-time injection hook once the context
 * is available.
 */
public abstract class InjectableActivity2 extends BatteryAwareActivity implements l1.b_2 {
    public volatile i1.a_2 componentManager;
    public final Object componentManagerLock;
    public boolean injected;
    public I4.b_2 creationExtras;

    public InjectableActivity2() {
        this.componentManagerLock = new Object();
        this.injected = false;
        // Registered in the constructor so that the hook fires before onCreate.
        addOnContextAvailableListener(new RegisterInjectListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h1.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final i1.a_2 componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // Double-checked locking. Because the field is volatile, other threads see only a
                // fully built instance.
                if (this.componentManager == null) {
                    this.componentManager = new i1.a_2(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Skipped when the Application does not implement l1.b_2, and creationExtras then stays
        // null.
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
            // Clears the stored extras so the holder no longer keeps them after destroy.
            creationExtrasHolder.a = null;
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
