package app.state;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Passes every lifecycle event, with the state and host bound here, on to
 * FragmentHost.forwardLifecycle.
 */
public final class LifecycleForwarder implements LifecycleEventObserver {
    public final LifecycleState state;
    public final FragmentHost host;

    public LifecycleForwarder(FragmentHost fragmentHost, LifecycleState lifecycleState) {
        this.state = lifecycleState;
        this.host = fragmentHost;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        FragmentHost.forwardLifecycle(this.state, this.host, owner, event);
    }
}
