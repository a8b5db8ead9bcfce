package app.codec.primitives;

import W2.D_2;
import n3.h_2;

import java.io.IOException;

public final class LongConverter implements h_2<D_2, Long> {
    public static final LongConverter INSTANCE = new LongConverter();

    @Override public Long convert(D_2 value) throws IOException {
        // An optional sign is accepted, but whitespace or a decimal point throws
        // NumberFormatException.
        return Long.parseLong(value.k());
    }
}
