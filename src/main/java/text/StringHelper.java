package text;

/**
 * String joining as the callers write it inline; a null argument is written as "null".
 */
public final class StringHelper {

    private StringHelper() {}

    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * For callers that go on appending to the result.
     */
    public static StringBuilder builder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }
}
