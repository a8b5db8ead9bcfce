/*
 * Single that succeeds with 0L once a delay has passed on the given scheduler. The value carries
 * no data, only the signal that the time is up.
 */
package reactive.single;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

public final class SingleTimer extends Single<Long> {

    public final long delay;

    public final TimeUnit unit;

    public final Scheduler scheduler;

    public SingleTimer(long j, Scheduler scheduler) {
        // The unit is fixed to milliseconds, so new SingleTimer(1500, s) fires after 1.5 seconds.
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        this.delay = j;
        this.unit = timeUnit;
        this.scheduler = scheduler;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super Long> observer) {
        TimerObserver timerObserver = new TimerObserver(observer);
        // onSubscribe comes before scheduling, so the observer can dispose early. replace then
        // stores the scheduled task, or disposes it at once if disposal already happened.
        observer.onSubscribe(timerObserver);
        long delay = this.delay;
        TimeUnit timeUnit = this.unit;
        DisposableHelper.replace(timerObserver, this.scheduler.scheduleDirect(timerObserver, delay, timeUnit));
    }

    /**
     * Serves as the downstream's disposable rather than as an observer. It holds the scheduled
     * task and, when it runs, emits the success value.
     */
    public static final class TimerObserver extends AtomicReference<Disposable>
            implements Disposable, Runnable {

        private static final long serialVersionUID = 8465401857522493082L;

        public final SingleObserver<? super Long> downstream;

        public TimerObserver(SingleObserver<? super Long> observer) {
            this.downstream = observer;
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public final boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public final void run() {
            this.downstream.onSuccess(0L);
        }
    }
}
