/*
 * Presents a MaybeSource of any element type as a Maybe of Object: the constructor makes an
 * unchecked cast, and each observer is subscribed straight to the source with no wrapper.
 */
package app.rx.observable;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.core.MaybeSource;

public final class ObservableCast<T> extends Maybe<Object> {
    public final MaybeSource<Object> source;

    public ObservableCast(MaybeSource<T> source) {
        this.source = (MaybeSource<Object>) source;
    }

    @Override
    public final void subscribeActual(MaybeObserver<? super Object> observer) {

        source.subscribe(observer);
    }
}
