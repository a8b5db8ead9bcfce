/*
 * A ReferenceDisposable that holds a Runnable; its toString shows the disposed flag and the
 * Runnable still held.
 */
package app.disposable;

public final class RunnableDisposable extends ReferenceDisposable<Runnable> {

    private static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(Object value) {
        super(value);
    }

    @Override
    public String toString() {
        // After dispose, get() is null, so the text ends with "null".
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }
}
