/*
 * Walks a parent chain upward through getParent; with only these default methods, every chain
 * resolves to false at its root.
 */
package app.ui.dialogs;

public interface ParentChainable {
    public default boolean resolveRootFlag() {
        ParentChainable parent = getParent();
        // root cannot have the flag
        if (parent == null) {
            return false;
        }
        return parent.resolveRootFlag();
    }

    public default ParentChainable getParent() {
        return null;
    }
}
