/*
 * Unboxes an Integer argument to int; a null argument throws NullPointerException.
 */
package app.monitor;

import java.util.function.ToIntFunction;

public final class IntegerToIntFunction implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        Integer index = (Integer) obj;
        return index.intValue();
    }
}
