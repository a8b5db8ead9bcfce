/*
 * Graph comment orderings, each paired with its wire string. fromValue turns a summary's order
 * string back into a constant.
 */
package obtetec.poc_3dinnotech.chat.fb_api;

/**
 * Facebook comment ordering for video comment retrieval.
 */
public enum FbCommentOrder {
    CHRONOLOGICAL("chronological"),
    REVERSE_CHRONOLOGICAL("reverse_chronological"),
    RANKED("ranked");

    private final String value;

    FbCommentOrder(String value) {
        this.value = value;
    }

    /**
     * Matches the wire string exactly and is case-sensitive: "ranked" gives RANKED, while
     * "Ranked", an unknown string or null gives null. It never throws.
     */
    public static FbCommentOrder fromValue(String value) {
        if (value == null) return null;

        for (FbCommentOrder next : values()) {
            if (next.value.equals(value)) {
                return next;
            }
        }

        return null;
    }

    public String getValue() {
        return value;
    }
}
