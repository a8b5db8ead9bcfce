package app.component;

import java.util.function.IntFunction;

// IntFunction — allocates String[] of given size
public final class StringArrayFactory2 implements IntFunction<String[]> {
    @Override
    public final String[] apply(int size) {
        // Generator for Stream.toArray, yielding a typed String[] instead of Object[].
        return new String[size];
    }
}
