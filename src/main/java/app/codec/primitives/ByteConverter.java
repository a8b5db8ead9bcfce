package app.codec.primitives;

import W2.D_2;
import n3.h_2;

import java.io.IOException;

public final class ByteConverter implements h_2<D_2, Byte> {
    public static final ByteConverter INSTANCE = new ByteConverter();

    @Override public Byte convert(D_2 value) throws IOException {
        // Non-numeric text or values outside -128 to 127 throw NumberFormatException.
        return Byte.parseByte(value.k());
    }
}
