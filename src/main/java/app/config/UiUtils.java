package app.config;

/**
 * The screen and text helpers under the name most screens use: dpToPx, getScreenMetrics,
 * getScreenSizes and toText come from BaseEventReporter, the value helpers from ValueUtils.
 */
public final class UiUtils extends BaseEventReporter {

    /** The string of a resource id, read through AppContext's context. Null gives null. */
    public static String getString(Integer stringRes) {
        return toText(stringRes);
    }

    /** Same as getString: an Integer is a string resource id. */
    public static String resolveString(Integer stringRes) {
        return toText(stringRes);
    }
}
