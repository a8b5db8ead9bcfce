/*
 * RxJava observer on the event bus that lets two dialog fragments react to config updates: kind 0
 * drives VideoOptionsDialogFragment2 and any other kind drives ExportProgressDialog. onSubscribe
 * hands the Disposable to the owner, which can then end the subscription itself. onNext passes the
 * enabled flag of each ConfigUpdateEvent to the owner's margin method.
 */
package app.ui.dialogs;

import androidx.fragment.app.DialogFragment;

import app.dialog.ExportProgressDialog;
import app.bus.events.ConfigEvent;
import app.bus.events.ConfigUpdateEvent;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public final class ObserverAdapter implements Observer {
    public final int kind;
    public final DialogFragment owner;

    public ObserverAdapter(DialogFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    private final void onSubscribed() {
    }

    private final void onCompleted() {
    }

    private final void onFailed(Throwable th) {
    }

    private final void onRetried(Throwable th) {
    }

    @Override
    public final void onComplete() {
        // Completion and errors are ignored for both kinds.
        int kind = this.kind;
    }

    @Override
    public final void onError(Throwable th) {
        int kind = this.kind;
    }

    @Override
    public final void onNext(Object obj) {
        int kind = this.kind;
        DialogFragment dialogFragment = this.owner;
        switch (kind) {
            case 0:
                ConfigEvent configEvent = (ConfigEvent) obj;
                // Events other than ConfigUpdateEvent are ignored; for this kind, the enabled flag
                // picks between the expanded and collapsed side margins in setSideMargins.
                if (configEvent instanceof ConfigUpdateEvent) {
                    ((VideoOptionsDialogFragment2) dialogFragment).setSideMargins(((ConfigUpdateEvent) configEvent).enabled);
                    return;
                }
                return;
            default:
                ConfigEvent otherEvent = (ConfigEvent) obj;
                if (otherEvent instanceof ConfigUpdateEvent) {
                    ((ExportProgressDialog) dialogFragment).applyMargins(((ConfigUpdateEvent) otherEvent).enabled);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // The stored Disposable is the one VideoOptionsDialogFragment2.onDestroyView disposes when
        // its view is torn down.
        int kind = this.kind;
        DialogFragment dialogFragment = this.owner;
        switch (kind) {
            case 0:
                ((VideoOptionsDialogFragment2) dialogFragment).disposable = disposable;
                return;
            default:
                ((ExportProgressDialog) dialogFragment).disposable = disposable;
                return;
        }
    }
}
