/*
 * Gson model of a playlist item list; each item gives its id and a snippet whose title can be
 * read.
 */
package app.model.youtube;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class PlaylistItemList implements Serializable {

    @SerializedName("items")
    private List<PlaylistItem> items;

    public List<PlaylistItem> getItems() {
        return items;
    }

    /**
     * Titles are read through the getter; channelId is mapped but has no accessor.
     */
    public static final class PlaylistItemSnippet implements Serializable {

        @SerializedName("title")
        private String title;

        @SerializedName("channelId")
        private String channelId;

        public String getTitle() {
            return title;
        }
    }

    /**
     * One playlist entry; getSnippet returns null if the JSON has no snippet.
     */
    public static final class PlaylistItem implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("snippet")
        private PlaylistItemSnippet snippet;

        public String getId() {
            return id;
        }

        public PlaylistItemSnippet getSnippet() {
            return snippet;
        }
    }
}
