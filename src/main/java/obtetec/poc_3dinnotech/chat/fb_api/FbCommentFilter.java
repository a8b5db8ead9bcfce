package obtetec.poc_3dinnotech.chat.fb_api;

/**
 * Facebook comments filter mode for video comment retrieval.
 */
public enum FbCommentFilter {
    /**
     * These strings are sent as the filter parameter. getVideoComments uses STREAM.
     */
    TOPLEVEL("toplevel"),
    STREAM("stream");

    private final String value;

    FbCommentFilter(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
