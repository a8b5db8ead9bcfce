/*
 * Moves delivery of a Single's result onto a scheduler. The source runs wherever it runs, and
 * ObserveOnObserver stores the value or error and schedules itself. Its run then calls the
 * downstream on the scheduler's thread. The observer is its own Disposable, holding first the
 * upstream subscription and then the scheduled task.
 */
package reactive.single;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

public final class SingleObserveOn<T> extends Single<T> {

    public final Single source;

    public final Scheduler scheduler;

    public SingleObserveOn(Single single, Scheduler scheduler) {
        this.source = single;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        ObserveOnObserver<T> onObserveObserver = new ObserveOnObserver<>(observer, this.scheduler);
        this.source.subscribe(onObserveObserver);
    }

    public static final class ObserveOnObserver<T> extends AtomicReference<Disposable>
            implements SingleObserver<T>, Disposable, Runnable {

        private static final long serialVersionUID = 3528003840217436037L;

        /**
         * value and error are written before the task is scheduled, and run reads them only after
         * that.
         */
        public T value;

        public Throwable error;

        public final SingleObserver<? super T> downstream;

        public final Scheduler scheduler;

        public ObserveOnObserver(SingleObserver<? super T> observer, Scheduler scheduler) {
            this.downstream = observer;
            this.scheduler = scheduler;
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public final boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public final void onError(Throwable th) {
            this.error = th;
            // replace swaps the upstream disposable for the scheduled task, so a later dispose
            // cancels the pending delivery. If disposal already happened, replace disposes the new
            // task at once.
            DisposableHelper.replace(this, this.scheduler.scheduleDirect(this));
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // setOnce accepts only the first upstream. Downstream receives this wrapper, so its
            // dispose reaches whatever disposable is currently held.
            if (DisposableHelper.setOnce(this, disposable)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onSuccess(T t) {
            this.value = t;
            DisposableHelper.replace(this, this.scheduler.scheduleDirect(this));
        }

        @Override
        public final void run() {
            Throwable th = this.error;
            SingleObserver<? super T> singleObserver = this.downstream;
            // A non-null error means onError ran, so value is not used on that path.
            if (th != null) {
                singleObserver.onError(th);
            } else {
                singleObserver.onSuccess(this.value);
            }
        }
    }
}
