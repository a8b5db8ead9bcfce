/*
 * Wraps each subscriber in a LastValueSubscriber and subscribes that wrapper to the source, so
 * every item reaches the downstream through the wrapper's latest slot and its drain.
 */
package app.rx.flowable;

import org.reactivestreams.Subscriber;
import io.reactivex.rxjava3.core.FlowableSubscriber;

public final class LastValueFlowable<T> extends BaseFlowable<T, T> {
    @Override
    public final void subscribeActual(FlowableSubscriber subscriber) {
        LastValueSubscriber<T> lastValueSubscriber = new LastValueSubscriber<>(subscriber);
        source.subscribe(lastValueSubscriber);
    }

    public LastValueFlowable(BaseEventReporter source) {
        super(source);
    }

    public static final class LastValueSubscriber<T> extends SometimesDirectFeedSubscriber<T, T> {
        private static final long serialVersionUID = 163080509307634843L;


        public LastValueSubscriber(Subscriber subscriber) {
            super(subscriber);
        }

        @Override
        public final void onNext(T value) {
            // getAndSet replaces any value still waiting in latest, so an item not yet drained is
            // overwritten by the newer one before drain runs.
            latest.getAndSet(value);
            drain();
        }
    }
}
