/*
 * Acts as a subscription and fused queue that never holds items: requests are ignored, poll
 * returns null, isEmpty is always true, and both offer methods throw. Subclasses supply dispose
 * and isDisposed and may override cancel.
 */
package subscription;

import io.reactivex.rxjava3.operators.QueueDisposable;
import io.reactivex.rxjava3.operators.SimpleQueue;

import org.reactivestreams.Subscription;

public abstract class EmptyFusedSubscription<T> implements QueueDisposable<T>, Subscription, SimpleQueue<T> {
    @Override
    public void cancel() {
    }

    @Override
    public final void clear() {
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final boolean offer(Object obj) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(T v1, T v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final T poll() {
        return null;
    }

    @Override
    public final void request(long n) {
    }

    /**
     * In RxJava's fusion modes SYNC is 1 and ASYNC is 2, so a request of 3 returns 2, while a
     * request of 1 returns 0, which means no fusion.
     */
    @Override
    public final int requestFusion(int mode) {
        // Answers mode 2 only when it is among the requested modes.
        return mode & 2;
    }
}
