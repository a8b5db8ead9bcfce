/*
 * Converts a Single into an Observable that emits the one success value and then completes, or
 * emits only the error. FromSingleObserver sits between the two: it is the downstream's disposable
 * and keeps the source's disposable in upstream.
 */
package reactive.single;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.internal.observers.DeferredScalarDisposable;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;

public final class SingleToObservable<T> extends Observable<T> {

    public final SingleSource<? extends T> source;

    public SingleToObservable(SingleSource<? extends T> singleSource) {
        this.source = singleSource;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        FromSingleObserver<T> fromObserver = new FromSingleObserver<>(observer);
        this.source.subscribe(fromObserver);
    }

    public static final class FromSingleObserver<T> extends DeferredScalarDisposable<T> implements SingleObserver<T> {

        private static final long serialVersionUID = 3786543492451018833L;

        public Disposable upstream;

        public FromSingleObserver(Observer<? super T> observer) {
            super(observer);
        }

        @Override
        public final void dispose() {
            // super.dispose marks this side disposed so no later value is emitted. Disposing
            // upstream then cancels the source itself.
            super.dispose();
            this.upstream.dispose();
        }

        @Override
        public final void onError(Throwable th) {
            // already terminated, disposed or fused: hand the error to the global handler
            if ((get() & 54) != 0) {
                RxJavaPlugins.onError(th);
            } else {
                lazySet(2);
                this.downstream.onError(th);
            }
        }

        // The success value is delivered through complete, as in the shrunk build where
        // onSuccess and complete were one method.
        @Override
        public final void onSuccess(T value) {
            // complete emits the value and then onComplete to the Observer.
            complete(value);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // validate rejects a second subscription: the new disposable is disposed, the
            // violation is reported through RxJavaPlugins, and downstream is not notified again.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }
    }
}
