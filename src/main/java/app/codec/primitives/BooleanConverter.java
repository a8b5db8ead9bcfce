/*
 * Reads the whole body as text; true in any letter case gives true, and any other text gives
 * false.
 */
package app.codec.primitives;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

public final class BooleanConverter implements Converter<ResponseBody, Boolean> {
    public static final BooleanConverter INSTANCE = new BooleanConverter();

    @Override public Boolean convert(ResponseBody value) throws IOException {
        return Boolean.parseBoolean(value.string());
    }
}
