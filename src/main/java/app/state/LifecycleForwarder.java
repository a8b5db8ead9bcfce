/*
 * The observer must be added to a lifecycle that reaches ON_CREATE; every other event is ignored.
 * The platform callback is registered at default priority, with the dispatcher's onBackPressed as
 * its handler.
 */
package app.state;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * On the host's ON_CREATE, hands the host's back gestures to the dispatcher bound here.
 */
public final class LifecycleForwarder implements LifecycleEventObserver {
    public final OnBackPressedDispatcher state;
    public final ComponentActivity host;

    public LifecycleForwarder(ComponentActivity fragmentHost, OnBackPressedDispatcher lifecycleState) {
        this.state = lifecycleState;
        this.host = fragmentHost;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // A registration is made for each ON_CREATE delivered, and the method reference is bound
        // to the dispatcher held in state.
        if (event == Lifecycle.Event.ON_CREATE) this.host.getOnBackInvokedDispatcher().registerOnBackInvokedCallback(android.window.OnBackInvokedDispatcher.PRIORITY_DEFAULT, this.state::onBackPressed);
    }
}
