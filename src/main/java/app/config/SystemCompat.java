/*
 * Platform helpers: a synchronous string write to SharedPreferences, and a reflective read of the
 * framework EmojiConsistency set that falls back to an empty set.
 */
package app.config;

import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Set;

public class SystemCompat {
    public static void saveString(SharedPreferences prefs, String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread; its success result is discarded.
        editor.commit();
    }

    public static Set getEmojiConsistencySet() {
        try {
            final Class<?> emojiConsistencyClass =
                    Class.forName("android.text.EmojiConsistency");
            final Method getEmojiConsistencySet =
                    emojiConsistencyClass.getMethod("getEmojiConsistencySet");
            // The method is static, hence the null receiver; if the class or method is absent the
            // exception lands in the catch below.
            final Object resultObj = getEmojiConsistencySet.invoke(null);

            if (resultObj == null)
                return Collections.emptySet();

            final Set resultSet = (Set) resultObj;

            // Each element must be an int array; one mismatch discards the whole set rather than
            // filtering it.
            for (Object aResultSet : resultSet) {
                final Object o = aResultSet;

                if (!(o instanceof int[]))
                    return Collections.emptySet();
            }

            return resultSet;
        } catch (Throwable t) {
            // Any reflection or cast failure gives an empty set, so callers never receive null.
            return Collections.emptySet();
        }
    }
}
