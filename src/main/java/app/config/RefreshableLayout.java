package app.config;

/**
 * A layout that can lay itself out again on request, e.g. once it is attached.
 */
public interface RefreshableLayout {
    void refresh();
}
