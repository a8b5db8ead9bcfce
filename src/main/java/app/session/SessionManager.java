/*
 * Lazily creates and hands out one shared SessionManager, which owns its own SessionStore.
 */
package app.session;

import component.ComponentBase;

public final class SessionManager extends ComponentBase {

    // the instance
    public static volatile SessionManager instance;
    public final SessionStore store = new SessionStore();

    public static SessionManager getInstance() {
        // This read takes no lock; the second null check under the lock keeps two racing first
        // callers from each constructing an instance.
        if (instance != null) return instance;
        synchronized (SessionManager.class) {
            if (instance == null) {
                instance = new SessionManager();
            }
        }
        return instance;
    }
}
