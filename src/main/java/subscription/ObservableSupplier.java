package subscription;

import io.reactivex.rxjava3.core.Observable;

/**
 * 实现可以创建 Observable
 */
public interface ObservableSupplier<T> {
    /**
     * 创建 Observable
     */
    Observable<T> createObservable();
}
