/*
 * Exposes any SingleSource as a Single by passing each subscriber straight to the source, so
 * events and disposal flow directly between them.
 */
package reactive.single;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;

public final class SingleSourceWrapper<T> extends Single<T> {

    public final SingleSource<T> source;

    public SingleSourceWrapper(SingleSource<T> singleSource) {
        this.source = singleSource;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> singleObserver) {
        this.source.subscribe(singleObserver);
    }
}
