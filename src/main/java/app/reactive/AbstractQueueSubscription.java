package app.reactive;

import io.reactivex.rxjava3.operators.QueueSubscription;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscription;

/**
 * Subscription base class that also functions as a queue; offering values
 * to it directly is not supported.
 *
 * @param <T> the value type to queue
 */
public abstract class AbstractQueueSubscription<T>
extends AtomicInteger implements QueueSubscription<T>, Subscription {

    /**
     * Needed because AtomicInteger is Serializable, so this class and its subclasses are too.
     */
    private static final long serialVersionUID = -6671519529404341862L;

    @Override
    public final boolean offer(Object e) {
        // Values enter only through subclass code; direct offers always fail.
        throw new UnsupportedOperationException("Should not be called!");
    }
}
