package app.codec.primitives;

import W2.D_2;
import n3.h_2;

import java.io.IOException;

public final class FloatConverter implements h_2<D_2, Float> {
    public static final FloatConverter INSTANCE = new FloatConverter();

    @Override public Float convert(D_2 value) throws IOException {
        // Non-numeric text throws NumberFormatException; parseFloat trims surrounding whitespace
        // first.
        return Float.parseFloat(value.k());
    }
}
