package app.lifecycle;

/**
 * Told when the thing it watches is disposed.
 */
public interface DisposeListener {
    void onDispose();
}
