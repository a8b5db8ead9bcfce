/*
 * Reads the body as text and parses a decimal byte; text outside -128 to 127 throws
 * NumberFormatException.
 */
package app.codec.primitives;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

public final class ByteConverter implements Converter<ResponseBody, Byte> {
    public static final ByteConverter INSTANCE = new ByteConverter();

    @Override public Byte convert(ResponseBody value) throws IOException {
        return Byte.parseByte(value.string());
    }
}
