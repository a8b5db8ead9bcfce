package app.rx.observable;

import z1.i_2;
import z1.j_2;
import z1.l;
import z1.r_2;

public final class SourceObservable<T> extends l<T> {
    public final j_2<T> source;

    public SourceObservable(j_2<T> source) {
        this.source = source;
    }

    @Override
    public final void subscribeActual(r_2<? super T> observer) {
        UpstreamObserver<T> upstream = new UpstreamObserver<>(observer);
        source.a(upstream);
    }

    /**
     * Passes itself downstream as the disposable, so disposing downstream also disposes upstream.
     */
    public static final class UpstreamObserver<T> extends H1.j_2<T> implements i_2<T> {
        private static final long serialVersionUID = 7603343402964826922L;
        public A1.b_2 upstream;

        @Override
        public final void dispose() {
            super.dispose();
            upstream.dispose();
        }

        @Override
        public final void onComplete() {
            // lazySet(2) runs before forwarding. Because 2 & 0x36 is nonzero, a reentrant terminal
            // call during delivery returns here.
            if ((get() & 0x36) != 0) {
                return;
            }
            lazySet(2);
            a.onComplete();
        }

        @Override
        public final void onError(Throwable error) {
            if ((get() & 0x36) != 0) {
                // An error arriving after a terminal state goes to W1.a_2.a rather than
                // downstream.
                W1.a_2.a(error);
                return;
            }
            lazySet(2);
            a.onError(error);
        }

        @Override
        public final void onSubscribe(A1.b_2 disposable) {
            // upstream is replaced only when validate accepts the new disposable.
            if (D1.b_2.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                a.onSubscribe(this);
            }
        }

        public UpstreamObserver(r_2 observer) {
            super(observer);
        }
    }
}
