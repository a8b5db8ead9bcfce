package app.checks;

/**
 * Argument and state checks of the injection code. The message is a String.format pattern filled
 * with the given values.
 */
public final class Preconditions2 {

    private Preconditions2() {}

    public static void checkState(boolean condition, String message, Object... values) {
        if (!condition) {
            throw new IllegalStateException(String.format(message, values));
        }
    }

    public static void check(boolean condition, String message, Object... values) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(message, values));
        }
    }
}
