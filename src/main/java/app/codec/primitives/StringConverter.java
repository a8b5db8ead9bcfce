package app.codec.primitives;

import W2.D_2;
import n3.h_2;

import java.io.IOException;

public final class StringConverter implements h_2<D_2, String> {
    public static final StringConverter INSTANCE = new StringConverter();

    @Override public String convert(D_2 value) throws IOException {
        // Returns the text as is, so any body is accepted without parsing.
        return value.k();
    }
}
