/*
 * Reads the body as text and parses a decimal long; whitespace or out-of-range values throw
 * NumberFormatException.
 */
package app.codec.primitives;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

public final class LongConverter implements Converter<ResponseBody, Long> {
    public static final LongConverter INSTANCE = new LongConverter();

    @Override public Long convert(ResponseBody value) throws IOException {
        return Long.parseLong(value.string());
    }
}
