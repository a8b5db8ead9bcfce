/*
 * Reads the body as text and returns its single character. A body of any other length, including
 * empty, fails with an IOException that reports the length.
 */
package app.codec.primitives;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

public final class CharacterConverter implements Converter<ResponseBody, Character> {
    public static final CharacterConverter INSTANCE = new CharacterConverter();

    @Override public Character convert(ResponseBody value) throws IOException {
        String body = value.string();
        // For example, a body of "ab" has length 2 and is rejected.
        if (body.length() != 1) {
            throw new IOException("Expected body of length 1 for Character conversion but was "
                    + body.length());
        }
        return body.charAt(0);
    }
}
