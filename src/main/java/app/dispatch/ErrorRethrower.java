/*
 * Rethrows a given throwable: an Error unchanged, anything else wrapped in a new Error.
 */
package app.dispatch;

import java.util.function.Consumer;

public final class ErrorRethrower implements Consumer {
    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        throw th instanceof Error ? (Error) th : new Error(th);
    }
}
