/*
 * Reads the body as text and parses it with Float.parseFloat, which trims surrounding whitespace
 * and throws on malformed text.
 */
package app.codec.primitives;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

public final class FloatConverter implements Converter<ResponseBody, Float> {
    public static final FloatConverter INSTANCE = new FloatConverter();

    @Override public Float convert(ResponseBody value) throws IOException {
        return Float.parseFloat(value.string());
    }
}
