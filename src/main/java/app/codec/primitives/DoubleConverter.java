package app.codec.primitives;

import W2.D_2;
import n3.h_2;

import java.io.IOException;

public final class DoubleConverter implements h_2<D_2, Double> {
    public static final DoubleConverter INSTANCE = new DoubleConverter();

    @Override public Double convert(D_2 value) throws IOException {
        // Non-numeric text throws NumberFormatException; parseDouble trims surrounding whitespace
        // first.
        return Double.parseDouble(value.k());
    }
}
