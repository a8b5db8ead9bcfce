/*
 * Serves as both an RxJava Observer that stores each value it accepts and an Observable that hands
 * those stored values to each new subscriber before live ones. A subject-wide lock guards the
 * value list, the terminal error and the completed flag, while observer callbacks run outside it
 * on snapshots of the subscriber list. Each subscription queues live events in its own buffer
 * while its replay runs, then drains that buffer, so order is kept: stored values, then queued
 * ones, then direct deliveries. The first onComplete or onError ends the subject.
 */
package app.layout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

/**
 * Records the values the source emits and replays them to every new subscriber.
 *
 * @param <T>
 *            the observed and emitted value type
 *
 */
public final class PublishSubject<T> extends io.reactivex.rxjava3.core.Observable<T> implements Observer<T> {

    /**
     * Guards values, error and completed, together with the subscriber reads that must agree with
     * them. It is never held while observers are called.
     */
    public final Object lock = new Object();

    public final CopyOnWriteArrayList<PublishSubscription<T>> subscribers = new CopyOnWriteArrayList<>();

    public final CopyOnWriteArrayList<ValuesListener<T>> listeners = new CopyOnWriteArrayList<>();

    /**
     * Every accepted value is kept for the subject's lifetime and replayed to each later
     * subscriber.
     */
    public final ArrayList<T> values = new ArrayList<>();

    public Throwable error;

    /**
     * Volatile because onSubscribe reads it without the lock. Once it is true, onNext, onError and
     * onComplete return early.
     */
    public volatile boolean completed;

    /**
     * Counts the total number of values and errors in this subject.
     *
     * @return the total number of values and errors
     */
    public int countItems() {
        synchronized (lock) {
            // An error counts as one item, so three values plus an error give 4.
            return values.size() + (error != null ? 1 : 0);
        }
    }

    public void notifyListeners(final ArrayList<T> values) {
        if (!this.listeners.isEmpty()) {
            // Each call builds one unmodifiable copy shared by all listeners. After three onNext
            // calls, listeners have received lists of size 1, 2 and 3.
            final List<T> valuesCopy = Collections.unmodifiableList(new ArrayList<>(values));
            for (final ValuesListener<T> listener : this.listeners) {
                listener.accept(valuesCopy);
            }
        }
    }

    @Override
    public void onComplete() {
        final ArrayList<PublishSubscription<T>> targets;

        synchronized (lock) {
            if (this.completed) {
                return;
            }
            completed = true;
            // Only the first terminal call gets here. The list is snapshotted and cleared under
            // the lock, and each subscriber is terminated outside it, so no observer callback runs
            // while the subject lock is held.
            targets = new ArrayList<>(subscribers);
            subscribers.clear();
        }

        for (final PublishSubscription<T> subscriber : targets) {
            subscriber.terminate(null);
        }
    }

    @Override
    public void onError(final Throwable exception) {
        // Rejects null before any state changes, so a null leaves the subject open.
        Objects.requireNonNull(exception, "onError called with a null Throwable.");
        final ArrayList<PublishSubscription<T>> targets;
        synchronized (lock) {
            if (completed) {
                return;
            }
            completed = true;
            error = exception;
            targets = new ArrayList<>(subscribers);
            subscribers.clear();
        }

        for (final PublishSubscription<T> subscriber : targets) {
            subscriber.terminate(exception);
        }
    }

    @Override
    public void onNext(final T value) {
        Objects.requireNonNull(value, "onNext called with a null value.");
        final ArrayList<PublishSubscription<T>> targets;
        final ArrayList<T> valuesCopy;

        synchronized (lock) {
            if (completed) {
                return;
            }
            // Adding the value and snapshotting subscribers in one locked step, the same lock
            // subscribeActual uses, means a concurrent subscriber either replays this value or
            // receives it live, never both.
            values.add(value);
            targets = new ArrayList<>(subscribers);
            valuesCopy = new ArrayList<>(values);
        }

        for (final PublishSubscription<T> subscriber : targets) {
            synchronized (subscriber.lock) {
                if (subscriber.cancelled) {
                    continue;
                }

                // While this subscriber is still replaying, the value is queued so it arrives
                // after the replayed values, once drain delivers it.
                if (subscriber.buffering) {
                    subscriber.queue.offer(new PublishSubject.NextEvent<>(value));
                    continue;
                }
            }

            // Rechecked because dispose may have run after the subscriber lock was released.
            if (!subscriber.cancelled) {
                subscriber.observer.onNext(value);
            }
        }

        notifyListeners(valuesCopy);
    }

    @Override
    public void onSubscribe(final Disposable disposable) {
        // When the subject observes a source after it has already ended, the source's subscription
        // is disposed at once. Otherwise the disposable is not kept.
        if (completed) {
            disposable.dispose();
        }
    }

    @Override
    public void subscribeActual(final Observer<? super T> observer) {
        final PublishSubscription<T> publishSubscription = new PublishSubscription<>(observer, this);
        // The observer may dispose inside onSubscribe, in which case nothing is registered or
        // replayed.
        observer.onSubscribe(publishSubscription);
        if (publishSubscription.isDisposed()) {
            return;
        }

        final ArrayList<T> initialValues;
        boolean isCompleted;
        Throwable subjectError;

        synchronized (lock) {
            initialValues = new ArrayList<>(this.values);
            isCompleted = completed;
            subjectError = error;
            if (!isCompleted) {
                subscribers.add(publishSubscription);
            }
        }

        // A dispose between onSubscribe and registration removed nothing and was then followed by
        // the add, so the entry is removed here instead.
        if (publishSubscription.isDisposed()) {
            subscribers.remove(publishSubscription);
            return;
        }

        for (final T value : initialValues) {
            if (publishSubscription.isDisposed()) {
                break;
            }
            publishSubscription.observer.onNext(value);
        }

        if (isCompleted) {
            // Nothing was queued because the subscription was never registered, so drain only
            // switches buffering off.
            publishSubscription.drain();
            // The subject already terminated: deliver its terminal event directly.
            if (!publishSubscription.cancelled) {
                publishSubscription.cancelled = true;
                publishSubscription.subject.subscribers.remove(publishSubscription);
                if (subjectError != null) {
                    publishSubscription.observer.onError(subjectError);
                    return;
                }
                publishSubscription.observer.onComplete();
            }
            return;
        }
        // Flushes values that arrived during replay, plus any terminal event queued by terminate,
        // then switches to direct delivery.
        publishSubscription.drain();
    }

    /**
     * Listener for new value events.
     *
     * @param <T>
     *            the listener value type
     */
    public interface ValuesListener<T> {

        void accept(List<T> values);

    }

    /**
     * A disposable wrapper for managing values listeners.
     *
     * @param <T>
     *            the listener value type
     */
    public static final class ListenerDisposable<T> implements Disposable {
        public final CopyOnWriteArrayList<ValuesListener<T>> listeners;
        public final ValuesListener<T> listener;
        public volatile boolean disposed;

        public ListenerDisposable(
                final CopyOnWriteArrayList<ValuesListener<T>> listeners,
                final ValuesListener<T> listener) {
            this.listeners = listeners;
            this.listener = listener;
        }

        @Override
        public void dispose() {
            // Idempotent; it only removes the listener from the shared list it was created with.
            if (disposed) {
                return;
            }
            disposed = true;
            listeners.remove(listener);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    /**
     * Event type for emissions queued to a subscriber.
     *
     * @param <T>
     *            the emitted value type
     */
    public interface PublishEvent<T> {
        void emit(final Observer<? super T> observer);
    }

    /**
     * A queued next value event.
     *
     * @param <T>
     *            the emitted value type
     */
    public static final class NextEvent<T> implements PublishEvent<T> {
        public final T value;

        public NextEvent(final T value) {
            this.value = value;
        }

        @Override
        public void emit(final Observer<? super T> observer) {
            observer.onNext(value);
        }
    }

    /**
     * A queued completion event.
     *
     * @param <T>
     *            the emitted value type
     */
    public static final class CompleteEvent<T> implements PublishEvent<T> {
        @Override
        public void emit(final Observer<? super T> observer) {
            observer.onComplete();
        }
    }

    /**
     * A queued error event.
     *
     * @param <T>
     *            the emitted value type
     */
    public static final class ErrorEvent<T> implements PublishEvent<T> {
        public final Throwable error;

        public ErrorEvent(final Throwable error) {
            this.error = error;
        }

        @Override
        public void emit(final Observer<? super T> observer) {
            observer.onError(error);
        }
    }

    /**
     * The subscription implementation used by the subject.
     *
     * @param <T>
     *            the emitted value type
     */
    public static final class PublishSubscription<T> implements Disposable {
        public final Observer<? super T> observer;
        public final PublishSubject<T> subject;
        public final Object lock = new Object();
        /**
         * Holds events that arrived while buffering, in arrival order. It is guarded by lock,
         * together with buffering.
         */
        public final ArrayDeque<PublishEvent<T>> queue = new ArrayDeque<>();
        public volatile boolean cancelled;
        /**
         * Starts true so live events that arrive during the subscribe-time replay are queued
         * instead of overtaking it.
         */
        public boolean buffering = true;

        public PublishSubscription(final Observer<? super T> observer,
                final PublishSubject<T> subject) {
            this.observer = observer;
            this.subject = subject;
        }

        public void drain() {
            while (true) {
                final PublishEvent<T> event;
                synchronized (lock) {
                    if (cancelled) {
                        queue.clear();
                        buffering = false;
                        return;
                    }

                    // Each event is polled under the lock but emitted outside it. Meanwhile onNext
                    // keeps queuing, because buffering stays true until the queue is found empty,
                    // which keeps delivery in order.
                    event = queue.poll();
                    if (event == null) {
                        // Queue is empty; later events go straight to the observer.
                        buffering = false;
                        return;
                    }
                }

                event.emit(observer);
                // After a terminal event the subscription disposes itself, which clears the queue
                // and removes it from the subject.
                if (event instanceof PublishSubject.ErrorEvent || event instanceof PublishSubject.CompleteEvent) {
                    dispose();
                    return;
                }
            }
        }

        public void terminate(final Throwable error) {
            synchronized (lock) {
                if (cancelled) {
                    return;
                }

                // During replay the terminal event is queued behind pending values, for drain to
                // deliver before disposing.
                if (buffering) {
                    queue.offer(error != null
                            ? new ErrorEvent<>(error)
                            : new CompleteEvent<>());
                    return;
                }
            }

            // Rechecked outside the lock because dispose may have run in the meantime.
            if (cancelled) {
                return;
            }

            cancelled = true;
            this.subject.subscribers.remove(this);
            if (error != null) {
                observer.onError(error);
            } else {
                observer.onComplete();
            }
        }

        @Override
        public void dispose() {
            if (cancelled) {
                return;
            }

            // Marked cancelled before removal, so an onNext that already took its snapshot skips
            // this subscription.
            cancelled = true;
            this.subject.subscribers.remove(this);
            synchronized (lock) {
                queue.clear();
                buffering = false;
            }
        }

        @Override
        public boolean isDisposed() {
            return cancelled;
        }
    }

}
