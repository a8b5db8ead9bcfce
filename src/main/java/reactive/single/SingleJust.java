/*
 * Single that, on each subscription, synchronously gives the observer an empty disposable and then
 * the stored Boolean cast to T. Nothing is asynchronous, so disposing cannot stop the value.
 */
package reactive.single;

import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;

public final class SingleJust<T> extends Single<T> {

    public final Boolean value;

    public SingleJust(Boolean bool) {
        this.value = bool;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> singleObserver) {
        singleObserver.onSubscribe(EmptyDisposable.INSTANCE);
        singleObserver.onSuccess((T) this.value);
    }
}
