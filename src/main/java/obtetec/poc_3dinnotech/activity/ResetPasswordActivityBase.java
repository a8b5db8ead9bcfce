package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/**
 * Same lazy i1.a_2 creation and one-time injection hook as the other injectable bases.
 */
public abstract class ResetPasswordActivityBase extends BatteryAwareActivity implements l1.b_2 {
    public volatile i1.a_2 componentManager;
    public final Object componentManagerLock;
    public boolean injected;
    public I4.b_2 creationExtras;

    public ResetPasswordActivityBase() {
        this.componentManagerLock = new Object();
        this.injected = false;
        // Registered in the constructor so that ResetPasswordInjectListener runs before onCreate.
        addOnContextAvailableListener(new ResetPasswordInjectListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h1.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final i1.a_2 componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // Double-checked locking on a volatile field, so only one instance is ever
                // published.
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
        // Only runs when the Application implements l1.b_2. Otherwise creationExtras stays null.
        if (getApplication() instanceof l1.b_2) {
            I4.b_2 holder = componentManager().b();
            this.creationExtras = holder;
            if (holder.a()) {
                this.creationExtras.a = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        I4.b_2 creationExtrasHolder = this.creationExtras;
        if (creationExtrasHolder != null) {
            // Releases the stored extras once the activity is destroyed.
            creationExtrasHolder.a = null;
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
