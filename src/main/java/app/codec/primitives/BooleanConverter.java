package app.codec.primitives;

import W2.D_2;
import n3.h_2;

import java.io.IOException;

public final class BooleanConverter implements h_2<D_2, Boolean> {
    public static final BooleanConverter INSTANCE = new BooleanConverter();

    @Override public Boolean convert(D_2 value) throws IOException {
        // Any text other than "true", ignoring case, yields false rather than an exception.
        return Boolean.parseBoolean(value.k());
    }
}
