/*
 * A disposable whose AtomicReference value is a Runnable, run exactly once on the first dispose; a
 * null value counts as disposed.
 */
package app.disposable;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class ReferenceDisposable<T> extends AtomicReference<T> implements Disposable {

    private static final long serialVersionUID = 6537757548749041217L;

    @SuppressWarnings("unchecked")
    public ReferenceDisposable(Object value) {
        super((T) value);
    }

    @Override
    public final void dispose() {
        // Cheap read that skips the atomic swap once already disposed.
        if (get() == null) {
            return;
        }
        // getAndSet lets only one of several racing callers receive the non-null value, so the
        // action runs no more than once.
        T value = getAndSet(null);
        if (value != null) {
            ((Runnable) value).run();
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
