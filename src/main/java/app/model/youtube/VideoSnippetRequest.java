/*
 * Request body that pairs a video id with a snippet of category id and title.
 */
package app.model.youtube;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class VideoSnippetRequest implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("snippet")
    private VideoSnippet snippet;

    /**
     * Neither argument is checked, so a null id is stored as it is.
     */
    public VideoSnippetRequest(String id, VideoSnippet snippet) {
        this.id = id;
        this.snippet = snippet;
    }

    /**
     * Category id and title are stored as strings with no validation.
     */
    public static final class VideoSnippet implements Serializable {

        @SerializedName("categoryId")
        private String categoryId;

        @SerializedName("title")
        private String title;

        public VideoSnippet(String categoryId, String title) {
            this.categoryId = categoryId;
            this.title = title;
        }
    }
}
