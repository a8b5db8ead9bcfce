/*
 * Reads the body as text and parses it with Double.parseDouble, which trims surrounding whitespace
 * and throws on malformed text.
 */
package app.codec.primitives;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

public final class DoubleConverter implements Converter<ResponseBody, Double> {
    public static final DoubleConverter INSTANCE = new DoubleConverter();

    @Override public Double convert(ResponseBody value) throws IOException {
        return Double.parseDouble(value.string());
    }
}
