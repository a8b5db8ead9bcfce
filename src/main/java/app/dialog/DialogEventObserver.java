package app.dialog;

import events.ConfigEvent;
import events.ConfigUpdateEvent;

public final class DialogEventObserver implements z1.r_2 {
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
        // Every item must be a ConfigEvent, or the cast throws; only ConfigUpdateEvent changes
        // anything.
        ConfigEvent configEvent = (ConfigEvent) value;
        if (configEvent instanceof ConfigUpdateEvent) {
            this.dialog.applyMargins(((ConfigUpdateEvent) configEvent).wide);
        }
    }

    @Override
    public final void onSubscribe(A1.b_2 disposable) {
        // Kept on the fragment so its onDestroyView can dispose this subscription.
        this.dialog.disposable = disposable;
    }
}
