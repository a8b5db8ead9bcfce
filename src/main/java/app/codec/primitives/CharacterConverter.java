package app.codec.primitives;

import W2.D_2;
import n3.h_2;

import java.io.IOException;

public final class CharacterConverter implements h_2<D_2, Character> {
    public static final CharacterConverter INSTANCE = new CharacterConverter();

    @Override public Character convert(D_2 value) throws IOException {
        String body = value.k();
        // Empty and multi-character bodies are rejected rather than cut short, so "ab" fails with
        // length 2.
        if (body.length() != 1) {
            throw new IOException("Expected body of length 1 for Character conversion but was "
                    + body.length());
        }
        return body.charAt(0);
    }
}
