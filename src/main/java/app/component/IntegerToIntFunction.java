/*
 * Unboxes elements for a mapToInt stream; a non-Integer element throws ClassCastException and a
 * null throws NullPointerException.
 */
package app.component;

import java.util.function.ToIntFunction;

// ToIntFunction — unboxes Integer to int
public final class IntegerToIntFunction implements ToIntFunction<Object> {
    @Override
    public final int applyAsInt(Object integer) {
        return (Integer) integer;
    }
}
