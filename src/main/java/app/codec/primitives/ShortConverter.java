/*
 * Reads the body as text and parses a decimal short; values outside -32768 to 32767 throw
 * NumberFormatException.
 */
package app.codec.primitives;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

public final class ShortConverter implements Converter<ResponseBody, Short> {
    public static final ShortConverter INSTANCE = new ShortConverter();

    @Override public Short convert(ResponseBody value) throws IOException {
        return Short.parseShort(value.string());
    }
}
