/*
 * Runs the subscription to a source Single on a scheduler. subscribeActual gives the downstream
 * its disposable first, then schedules SubscribeOnObserver, whose run subscribes it to the source
 * on the scheduler's thread. Success and error pass through unchanged. The observer keeps two
 * disposables: it holds the upstream one itself, task holds the scheduled work, and dispose
 * cancels both.
 */
package reactive.single;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.disposables.SequentialDisposable;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;

public final class SingleSubscribeOn<T> extends Single<T> {

    public final Single source;

    public final Scheduler scheduler;

    public SingleSubscribeOn(Single single, Scheduler scheduler) {
        this.source = single;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        SubscribeOnObserver subObserver = new SubscribeOnObserver<>(observer, this.source);
        // Downstream gets its disposable before the work is scheduled, so it can cancel even
        // before the source is subscribed.
        observer.onSubscribe(subObserver);
        Disposable disposable = this.scheduler.scheduleDirect(subObserver);
        SequentialDisposable sequential = subObserver.task;
        sequential.getClass();
        // Storing the scheduled handle in task lets dispose cancel the pending subscription. If
        // dispose already ran, replace disposes the new handle immediately.
        DisposableHelper.replace(sequential, disposable);
    }

    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable>
            implements SingleObserver<T>, Disposable, Runnable {

        private static final long serialVersionUID = 7000911171163930287L;

        public final SingleObserver<? super T> downstream;

        public final SingleSource<? extends T> source;

        public final SequentialDisposable task;

        public SubscribeOnObserver(SingleObserver singleObserver, Single single) {
            this.downstream = singleObserver;
            this.source = single;
            this.task = new SequentialDisposable();
        }

        @Override
        public final void dispose() {
            // Both are disposed because cancellation may arrive either before or after run has
            // subscribed to the source.
            DisposableHelper.dispose(this);
            SequentialDisposable sequential = this.task;
            sequential.getClass();
            DisposableHelper.dispose(sequential);
        }

        @Override
        public final boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public final void onError(Throwable th) {
            this.downstream.onError(th);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // The upstream disposable is stored but not forwarded, because downstream already
            // received this observer in subscribeActual.
            DisposableHelper.setOnce(this, disposable);
        }

        @Override
        public final void onSuccess(T t) {
            this.downstream.onSuccess(t);
        }

        @Override
        public final void run() {
            this.source.subscribe(this);
        }
    }
}
