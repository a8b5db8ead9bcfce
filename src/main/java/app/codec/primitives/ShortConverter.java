package app.codec.primitives;

import W2.D_2;
import n3.h_2;

import java.io.IOException;

public final class ShortConverter implements h_2<D_2, Short> {
    public static final ShortConverter INSTANCE = new ShortConverter();

    @Override public Short convert(D_2 value) throws IOException {
        // Values outside -32768 to 32767 throw NumberFormatException.
        return Short.parseShort(value.k());
    }
}
