package utils;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe emptiness checks, and a one-line description of an export list for logs.
 */
public final class Checks {

    private Checks() {}

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Example: two exports give "[2 exports] A; B;", where A and B are the exports' own
     * descriptions. A null list gives "[no exports]".
     */
    public static String describeExports(List<?> exports) {
        if (exports == null) {
            return "[no exports]";
        }
        StringBuilder sb = new StringBuilder("[" + exports.size() + " exports]");
        for (Object export : exports) {
            sb.append(' ').append(export).append(';');
        }
        return sb.toString();
    }
}
