/*
 * Gson model holding a video's concurrent viewer count; an absent value reads as zero.
 */
package youtube.api;

import com.google.gson.annotations.SerializedName;

public final class LiveStreamingDetails {

    public final long getConcurrentViewers() {
        return this.concurrentViewers;
    }

    @SerializedName("concurrentViewers")
    private long concurrentViewers;
}
