/*
 * Gson model of one video entry whose live details may be absent.
 */
package youtube.api;

import com.google.gson.annotations.SerializedName;

public final class VideoItem {

    /**
     * Null when the response omits liveStreamingDetails.
     */
    public final LiveStreamingDetails getLiveStreamingDetails() {
        return this.liveStreamingDetails;
    }

    @SerializedName("kind")
    private String kind;

    @SerializedName("etag")
    private String etag;

    @SerializedName("id")
    private String id;

    @SerializedName("liveStreamingDetails")
    private LiveStreamingDetails liveStreamingDetails;
}
