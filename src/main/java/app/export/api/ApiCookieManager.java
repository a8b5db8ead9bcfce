/*
 * Cookie manager with the default in-memory store that accepts every cookie, shared through a
 * lazily created, weakly held instance.
 */
package app.export.api;

import java.lang.ref.WeakReference;
import java.net.CookieManager;
import java.net.CookiePolicy;

public final class ApiCookieManager
extends CookieManager {

    public static WeakReference<ApiCookieManager> instance = new WeakReference<>(null);

    public ApiCookieManager() {
        super(null, CookiePolicy.ACCEPT_ALL);
    }

    /**
     * Creates and re-wraps a fresh manager when the weak reference is empty or its referent was
     * collected.
     */
    public static ApiCookieManager getInstance() {
        ApiCookieManager ret = instance.get();
        if (ret == null)
            instance = new WeakReference<>((ret = new ApiCookieManager()));
        return ret;
    }
}
