package app.codec.primitives;

import W2.D_2;
import n3.h_2;

import java.io.IOException;

public final class IntegerConverter implements h_2<D_2, Integer> {
    public static final IntegerConverter INSTANCE = new IntegerConverter();

    @Override public Integer convert(D_2 value) throws IOException {
        // Values outside the 32-bit range, such as 2147483648, throw NumberFormatException.
        return Integer.parseInt(value.k());
    }
}
