/*
 * Maps one stream entry and keeps every field as a String, including viewer_count and is_mature,
 * so numeric and boolean JSON values are read as text. Only viewerCount is exposed through a
 * getter.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.streamData;

import com.google.gson.annotations.SerializedName;

public final class StreamInfo {
    @SerializedName("id")
    private String id;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_login")
    private String userLogin;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("game_id")
    private String gameId;

    @SerializedName("game_name")
    private String gameName;

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("viewer_count")
    private String viewerCount;

    @SerializedName("started_at")
    private String startedAt;

    @SerializedName("language")
    private String language;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("is_mature")
    private String isMature;

    /**
     * Returns the count as text, e.g. JSON 42 becomes "42". Callers must parse it and must handle
     * null when the key is missing.
     */
    public final String getViewerCount() {
        return viewerCount;
    }
}
