/*
 * Reads the body as text and parses a decimal int; whitespace or values beyond the int range throw
 * NumberFormatException.
 */
package app.codec.primitives;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

public final class IntegerConverter implements Converter<ResponseBody, Integer> {
    public static final IntegerConverter INSTANCE = new IntegerConverter();

    @Override public Integer convert(ResponseBody value) throws IOException {
        return Integer.parseInt(value.string());
    }
}
