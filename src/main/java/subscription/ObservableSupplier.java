package subscription;

import reactive.Observable;

/**
 * 实现可以创建 Observable
 */
public interface ObservableSupplier<T> {
    /**
     * 创建 Observable
     */
    Observable<T> createObservable();
}
