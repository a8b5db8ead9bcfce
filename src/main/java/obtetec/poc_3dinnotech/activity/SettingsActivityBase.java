package obtetec.poc_3dinnotech.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

public abstract class SettingsActivityBase extends BatteryAwareActivity implements l1.b_2 {
    public volatile i1.a_2 componentManager;
    public final Object componentManagerLock;
    public boolean injected;
    public I4.b_2 creationExtras;

    public SettingsActivityBase() {
        this.componentManagerLock = new Object();
        this.injected = false;
        addOnContextAvailableListener(new SettingsInjectListener(this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return h1.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final i1.a_2 componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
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
            creationExtrasHolder.a = null;
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
