/*
 * Turns a MaybeSource into an Observable. Each subscriber gets its own UpstreamObserver, which
 * hands itself downstream as the Disposable and keeps the upstream one so disposal reaches the
 * source. A success value goes out through complete, while completion and error first check the
 * shared state before signalling.
 */
package app.rx.observable;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.MaybeSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.observers.DeferredScalarDisposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class SourceObservable<T> extends Observable<T> {
    public final MaybeSource<T> source;

    public SourceObservable(MaybeSource<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(Observer<? super T> observer) {
        UpstreamObserver<T> upstream = new UpstreamObserver<>(observer);
        source.subscribe(upstream);
    }

    public static final class UpstreamObserver<T> extends DeferredScalarDisposable<T> implements MaybeObserver<T> {
        private static final long serialVersionUID = 7603343402964826922L;
        public Disposable upstream;

        @Override
        public final void dispose() {
            super.dispose();
            upstream.dispose();
        }

        @Override
        public final void onComplete() {
            // If any bit of 0x36 is set in the state, nothing is signalled. After the lazySet(2)
            // below, 2 & 0x36 is 2, so a repeated onComplete or onError stops at this check.
            if ((get() & 0x36) != 0) {
                return;
            }
            lazySet(2);
            downstream.onComplete();
        }

        @Override
        public final void onError(Throwable error) {
            if ((get() & 0x36) != 0) {
                // An error arriving after a terminal state goes to RxJavaPlugins.onError rather than
                // downstream.
                RxJavaPlugins.onError(error);
                return;
            }
            // The state is stored before the downstream call, so a terminal signal that arrives
            // during that call meets the check above.
            lazySet(2);
            downstream.onError(error);
        }

        // The success value is delivered through complete, as in the shrunk build where
        // onSuccess and complete were one method.
        @Override
        public final void onSuccess(T value) {
            complete(value);
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // validate accepts the disposable only when it is non-null and no upstream is stored
            // yet; a rejected one leaves upstream as it was, and the downstream gets no second
            // onSubscribe.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                downstream.onSubscribe(this);
            }
        }

        public UpstreamObserver(Observer observer) {
            super(observer);
        }
    }
}
