/*
 * Declares add, remove and delete for a holder of disposables.
 */
package app.disposable;

import io.reactivex.rxjava3.disposables.Disposable;

public interface DisposableContainer {

    boolean add(Disposable disposable);

    boolean remove(Disposable disposable);

    boolean delete(Disposable disposable);
}
