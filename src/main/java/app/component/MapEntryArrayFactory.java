package app.component;

import java.util.Map;
import java.util.function.IntFunction;

// IntFunction — allocates Map.Entry[] of given size
public final class MapEntryArrayFactory implements IntFunction<Map.Entry[]> {
    @Override
    public final Map.Entry[] apply(int size) {
        // Generator for Stream.toArray, yielding Map.Entry[] instead of Object[].
        return new Map.Entry[size];
    }
}
