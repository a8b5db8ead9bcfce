/*
 * Gson model of a video list response holding an items array.
 */
package youtube.api;

import com.google.gson.annotations.SerializedName;

public final class VideoListResponse {

    @SerializedName("kind")
    private String kind;

    @SerializedName("etag")
    private String etag;

    @SerializedName("items")
    private VideoItem[] items;

    @SerializedName("pageInfo")
    private PageInfo pageInfo;

    /**
     * Returns the stored array itself; null if items was absent.
     */
    public final VideoItem[] getItems() {
        return this.items;
    }
}
