/*
 * Gson model of one stream output, holding connection details, an enabled flag, export labels and
 * provider fields grouped by their fb, yt and twitch key prefixes. No constructor or setters are
 * declared; Gson fills the fields by reflection using their serialized names. A missing key leaves
 * a primitive field at zero or false. It leaves an object field, including the Boolean chat flags,
 * at null.
 */
package stream.model;

import com.google.gson.annotations.SerializedName;

import obtetec.common.model.entities.export.generate.PlayingProtocol;

import java.util.ArrayList;

public final class StreamDestination {

    /**
     * Each getter returns its field directly, with no defaults or conversion applied.
     */
    public final long getStreamId() {
        return this.streamId;
    }

    public final int getStreamType() {
        return this.streamType;
    }

    public final String getStreamKey() {
        return this.streamKey;
    }

    public final int getSource() {
        return this.source;
    }

    /**
     * A free-form string; the shown code checks it against no set of known values.
     */
    public final String getProtocol() {
        return this.protocol;
    }

    public final String getHost() {
        return this.host;
    }

    public final int getPort() {
        return this.port;
    }

    public final String getEndpoint() {
        return this.endpoint;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getExportStreamId() {
        return this.exportStreamId;
    }

    public final String getAmsStreamTitle() {
        return this.amsStreamTitle;
    }

    public final String getAmsStreamDescription() {
        return this.amsStreamDescription;
    }

    public final String getExportLabel() {
        return this.exportLabel;
    }

    public final String getFacebookVideoId() {
        return this.facebookVideoId;
    }

    public final String getFacebookVideoUrl() {
        return this.facebookVideoUrl;
    }

    public final String getFacebookPageId() {
        return this.facebookPageId;
    }

    public final String getFacebookPageName() {
        return this.facebookPageName;
    }

    public final String getFacebookGroupId() {
        return this.facebookGroupId;
    }

    public final String getFacebookGroupName() {
        return this.facebookGroupName;
    }

    public final String getFacebookUserId() {
        return this.facebookUserId;
    }

    public final String getFacebookUserName() {
        return this.facebookUserName;
    }

    /**
     * A Boolean wrapper, so callers must handle null as well as true and false; unboxing a null
     * into a boolean throws NullPointerException.
     */
    public final Boolean getFacebookLiveChatEnabled() {
        return this.facebookLiveChatEnabled;
    }

    public final String getYoutubeUserEmail() {
        return this.youtubeUserEmail;
    }

    public final String getYoutubeChannelName() {
        return this.youtubeChannelName;
    }

    public final String getYoutubeVideoId() {
        return this.youtubeVideoId;
    }

    public final String getYoutubeVideoUrl() {
        return this.youtubeVideoUrl;
    }

    public final String getYoutubeVideoCategory() {
        return this.youtubeVideoCategory;
    }

    public final Boolean getYoutubeLiveChatEnabled() {
        return this.youtubeLiveChatEnabled;
    }

    public final String getTwitchVideoUrl() {
        return this.twitchVideoUrl;
    }

    public final String getTwitchChannelName() {
        return this.twitchChannelName;
    }

    public final String getTwitchUserId() {
        return this.twitchUserId;
    }

    public final Boolean getTwitchLiveChatEnabled() {
        return this.twitchLiveChatEnabled;
    }

    public final String getPlayer() {
        return this.player;
    }

    /**
     * Returns the stored list itself, so changes made by a caller alter this object; null if the
     * key was absent.
     */
    public final ArrayList<PlayingProtocol> getPlayingProtocols() {
        return this.playingProtocols;
    }

    /**
     * Wire keys differ from field names; a field can be renamed freely, but changing a
     * SerializedName value changes which JSON key is read.
     */
    @SerializedName("id")
    private long streamId;

    /**
     * An absent type, src or port key leaves that int at 0.
     */
    @SerializedName("type")
    private int streamType;

    @SerializedName("key")
    private String streamKey;

    @SerializedName("src")
    private int source;

    @SerializedName("protocol")
    private String protocol;

    @SerializedName("host")
    private String host;

    @SerializedName("port")
    private int port;

    @SerializedName("endpoint")
    private String endpoint;

    /**
     * Read from the key isEnabled; if that key is absent from the JSON, the field stays false.
     */
    @SerializedName("isEnabled")
    private boolean enabled;

    @SerializedName("exportStreamId")
    private String exportStreamId;

    @SerializedName("amsStreamTitle")
    private String amsStreamTitle;

    @SerializedName("amsStreamDescription")
    private String amsStreamDescription;

    @SerializedName("exportLabel")
    private String exportLabel;

    @SerializedName("fbVideoId")
    private String facebookVideoId;

    @SerializedName("fbVideoUrl")
    private String facebookVideoUrl;

    @SerializedName("fbPageId")
    private String facebookPageId;

    @SerializedName("fbPageName")
    private String facebookPageName;

    @SerializedName("fbGroupId")
    private String facebookGroupId;

    @SerializedName("fbGroupName")
    private String facebookGroupName;

    @SerializedName("fbUserId")
    private String facebookUserId;

    @SerializedName("fbUserName")
    private String facebookUserName;

    /**
     * Like the other two chat flags, this is a Boolean object, where null means the key was absent
     * or null.
     */
    @SerializedName("fbLiveChatEnabled")
    private Boolean facebookLiveChatEnabled;

    @SerializedName("ytUserEmail")
    private String youtubeUserEmail;

    @SerializedName("ytChannelName")
    private String youtubeChannelName;

    @SerializedName("ytVideoId")
    private String youtubeVideoId;

    @SerializedName("ytVideoUrl")
    private String youtubeVideoUrl;

    @SerializedName("ytVideoCategory")
    private String youtubeVideoCategory;

    @SerializedName("ytLiveChatEnabled")
    private Boolean youtubeLiveChatEnabled;

    /**
     * This key uses capital URL, unlike fbVideoUrl and ytVideoUrl; Gson matches keys
     * case-sensitively, so it must keep this exact spelling.
     */
    @SerializedName("twitchVideoURL")
    private String twitchVideoUrl;

    @SerializedName("twitchChannelName")
    private String twitchChannelName;

    @SerializedName("twitchUserId")
    private String twitchUserId;

    @SerializedName("twitchLiveChatEnabled")
    private Boolean twitchLiveChatEnabled;

    @SerializedName("player")
    private String player;

    /**
     * Gson reads the element type from the field's generic signature to build each
     * PlayingProtocol.
     */
    @SerializedName("playingProtocols")
    private ArrayList<PlayingProtocol> playingProtocols;

    @SerializedName("timestamp")
    private String timestamp;
}
