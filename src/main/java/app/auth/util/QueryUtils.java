/*
 * Builds URL query strings in two ways: by adding a parameter to a Uri builder, or by joining a
 * map into UTF-8 form-encoded key=value pairs separated by ampersands.
 */
package app.auth.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QueryUtils {

    public static void appendParam(final Uri.Builder uriBuilder, final String key,
            final Object value) {
        // A null value, or one whose toString is null, adds no parameter at all.
        if (value != null && value.toString() != null) {
            uriBuilder.appendQueryParameter(key, value.toString());
        }
    }

    public static String encodeParams(final HashMap<String, String> params) {
        final List<String> items = new ArrayList<>();

        for (final Map.Entry<String, String> entry : params.entrySet()) {
            String encodedValue;
            try {
                // Only values are encoded, so a space becomes a plus sign. Keys are copied raw,
                // and pair order follows the map's iteration order. An empty map yields an empty
                // string.
                encodedValue = URLEncoder.encode(entry.getValue(), "utf-8");
            } catch (final UnsupportedEncodingException ex) {
                throw new IllegalStateException("Unable to encode using UTF-8");
            }
            items.add(entry.getKey() + "=" + encodedValue);
        }

        return TextUtils.join("&", items);
    }
}
