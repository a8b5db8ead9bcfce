/*
 * Creates a String array of the requested length, for use as an array generator.
 */
package app.component;

import java.util.function.IntFunction;

public final class StringArrayFactory implements IntFunction {
    @Override
    public final Object apply(int i) {
        return new String[i];
    }
}
