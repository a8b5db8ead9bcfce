/*
 * Static null-tolerant checks for emptiness, membership and equality, inherited by
 * BaseEventReporter and MiscUtils.
 */
package app.config;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ValueUtils {
    public static boolean equalsNullSafe(Object customObj, Object eq) {
        boolean aNull = (customObj == null), bNull = (eq == null);
        // Equal when both are null, or both are non-null and customObj.equals(eq) holds; exactly
        // one null gives false.
        return ((aNull == bNull)
                && (aNull || customObj.equals(eq)));
    }

    public static <T> T firstOrNull(Collection<T> collection) {
        if (isEmptyCollection(collection)) return null;
        // Gives the first element in iteration order, which is not fixed for unordered collections
        // such as HashSet.
        return collection.iterator().next();
    }

    public static boolean isTrue(Boolean val) {
        return (val != null && val);
    }

    /**
     * Non-array objects count as non-empty; arrays are empty when all elements are, recursively.
     * Example: new Object[]{null, new int[0]} is empty, but new int[]{0} is not, because its boxed
     * 0 is a non-array.
     */
    public static boolean isDeepEmpty(Object input) {
        if (input == null) {
            return true;
        } else if (!input.getClass().isArray()) {
            return false;
        }

        int length = Array.getLength(input);

        if (length == 0) {
            return true;
        }

        for (int i = 0; i < length; i++) {
            if (!isDeepEmpty(Array.get(input, i))) {
                return false;
            }
        }

        return true;
    }

    public static boolean isBlank(CharSequence input) {
        // Only null or zero length counts; a single space is not blank.
        return input == null || input.length() == 0;
    }


    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    public static boolean isEmptyMap(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    public static <T> boolean containsInt(Integer input, int... match) {
        if (match == null || match.length == 0 || input == null) return false;
        for (int comparison : match)
            if (input == comparison) return true;

        return false;
    }

    public static <T> boolean isOneOf(T input, T... match) {
        // A null input, or one whose toString is empty, returns false even if match holds an equal
        // value.
        if (isEmptyArray(match) || isBlank(input == null ? null : input.toString())) return false;
        for (T comparison : match)
            if (equalsNullSafe(input, comparison)) return true;

        return false;
    }

    public static <T> int sizeOf(Collection<T> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static String trimToNull(String input) {
        if (input == null) return null;

        // trim strips leading and trailing characters up to U+0020, so an all-whitespace string
        // yields null.
        String outcome = input.trim();
        return outcome.isEmpty() ? null : outcome;
    }

}
