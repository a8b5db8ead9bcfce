/*
 * Keeps the started flag of a StartStopTarget in step with lifecycle events: ON_START sets it and
 * ON_STOP clears it.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StartStopObserver implements LifecycleEventObserver {

    public final StartStopTarget owner;

    public StartStopObserver(StartStopTarget owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Every other event, such as ON_RESUME or ON_DESTROY, leaves the flag unchanged.
        if (event == Lifecycle.Event.ON_START)
            owner.started = true;
        else if (event == Lifecycle.Event.ON_STOP)
            owner.started = false;
    }
}
