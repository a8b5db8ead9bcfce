/*
 * Consumer2 that unboxes its Boolean argument and does nothing with it.
 */
package app.dialog;

import functional.Consumer2;

public final class NoOpBooleanConsumer implements Consumer2 {
    @Override
    public final void accept(Object obj) {
        ((Boolean) obj).booleanValue();
    }
}
