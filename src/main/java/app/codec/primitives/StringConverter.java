/*
 * Returns the whole response body as text; ResponseBody.string reads the body fully and closes it.
 */
package app.codec.primitives;

import okhttp3.ResponseBody;
import retrofit2.Converter;

import java.io.IOException;

public final class StringConverter implements Converter<ResponseBody, String> {
    public static final StringConverter INSTANCE = new StringConverter();

    @Override public String convert(ResponseBody value) throws IOException {
        return value.string();
    }
}
