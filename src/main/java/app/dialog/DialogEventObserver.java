/*
 * Bridges EventBus values to an AlertDialogFragment. It hands its subscription to the fragment for
 * later disposal and reapplies the margins on each ConfigUpdateEvent.
 */
package app.dialog;

import app.bus.events.ConfigEvent;
import app.bus.events.ConfigUpdateEvent;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public final class DialogEventObserver implements Observer {
    public final AlertDialogFragment dialog;

    public DialogEventObserver(AlertDialogFragment alertDialogFragment) {
        this.dialog = alertDialogFragment;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable error) {
    }

    @Override
    public final void onNext(Object value) {
        // Every bus value is cast to ConfigEvent; only ConfigUpdateEvent changes the layout, and
        // other events are ignored.
        ConfigEvent configEvent = (ConfigEvent) value;
        if (configEvent instanceof ConfigUpdateEvent) {
            this.dialog.applyMargins(((ConfigUpdateEvent) configEvent).enabled);
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.dialog.disposable = disposable;
    }
}
