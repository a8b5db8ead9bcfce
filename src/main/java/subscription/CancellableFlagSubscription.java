/*
 * Marks an always-empty subscription as cancelled: cancel and dispose both set the same volatile
 * flag that isDisposed reports, and nothing clears it.
 */
package subscription;

public final class CancellableFlagSubscription<T> extends EmptyFusedSubscription<T> {
    public volatile boolean cancelled;


    @Override
    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public final void dispose() {
        this.cancelled = true;
    }

    @Override
    public final boolean isDisposed() {
        return this.cancelled;
    }
}
