/*
 * Gson model of a list of live chat messages, where each item has an id and a snippet with chat
 * id, title and description, read through getters.
 */
package app.model.youtube;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class LiveChatMessages implements Serializable {

    /**
     * Null if the JSON has no items key; callers must check before iterating.
     */
    @SerializedName("items")
    private List<LiveChatItem> items;

    public List<LiveChatItem> getItems() {
        return items;
    }

    /**
     * One entry of the list; its snippet may be null if missing from the JSON.
     */
    public static final class LiveChatItem implements Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("snippet")
        private LiveChatSnippet snippet;

        public String getId() {
            return id;
        }

        public LiveChatSnippet getSnippet() {
            return snippet;
        }
    }

    /**
     * String fields stay null when absent from the response.
     */
    public static final class LiveChatSnippet implements Serializable {

        @SerializedName("liveChatId")
        private String liveChatId;

        @SerializedName("title")
        private String title;

        @SerializedName("description")
        private String description;

        public String getDescription() {
            return description;
        }

        public String getLiveChatId() {
            return liveChatId;
        }

        public String getTitle() {
            return title;
        }
    }
}
