package obtetec.poc_3dinnotech.chat.fb_api;

/**
 * Facebook comments live filter mode for video comment retrieval.
 */
public enum FbLiveFilter {
    /**
     * These strings are sent as the live_filter parameter. getVideoComments sends NO_FILTER.
     */
    FILTER_LOW_QUALITY("filter_low_quality"),
    NO_FILTER("no_filter");

    private final String value;

    FbLiveFilter(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
