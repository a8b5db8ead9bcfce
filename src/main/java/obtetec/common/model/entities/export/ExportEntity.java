/*
 * Describes one export as Gson fills it from JSON: stream endpoint and connection details, fb-,
 * yt- and twitch-prefixed account, page, channel and video fields, and a list of playing
 * protocols. It has no constructor or setters, so after parsing it is read-only apart from the
 * list its getter hands out. Keys missing from the JSON leave null for objects, 0 for id, src,
 * type and port, and false for isEnabled.
 */
package obtetec.common.model.entities.export;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import obtetec.common.model.entities.export.generate.PlayingProtocol;

@Keep
public class ExportEntity {
  /**
   * Primitive long, so an absent id reads as 0, not null; a missing id cannot be told apart from a
   * zero one.
   */
  @SerializedName("id")
  private long id;

  @SerializedName("endpoint")
  private String endpoint;

  @SerializedName("amsStreamTitle")
  private String amsStreamTitle;

  @SerializedName("amsStreamDescription")
  private String amsStreamDescription;

  @SerializedName("key")
  private String key;

  @SerializedName("timestamp")
  private String timestamp;

  @SerializedName("exportLabel")
  private String exportLabel;

  @SerializedName("isEnabled")
  private boolean isEnabled;

  /**
   * src and type stay raw ints; no mapping to named values is done here.
   */
  @SerializedName("src")
  private int src;

  @SerializedName("type")
  private int type;

  @SerializedName("exportStreamId")
  private String exportStreamId;

  @SerializedName("host")
  private String host;

  @SerializedName("player")
  private String player;

  /**
   * An absent port reads as 0, the same as an explicit 0.
   */
  @SerializedName("port")
  private int port;

  @SerializedName("protocol")
  private String protocol;

  @SerializedName("fbUserId")
  private String fbUserId;

  @SerializedName("fbGroupId")
  private String fbGroupId;

  @SerializedName("fbPageId")
  private String fbPageId;

  @SerializedName("fbVideoId")
  private String fbVideoId;

  @SerializedName("ytVideoId")
  private String ytVideoId;

  @SerializedName("twitchUserId")
  private String twitchUserId;

  @SerializedName("fbUserName")
  private String fbUserName;

  @SerializedName("fbGroupName")
  private String fbGroupName;

  @SerializedName("fbPageName")
  private String fbPageName;

  @SerializedName("ytUserEmail")
  private String ytUserEmail;

  @SerializedName("ytChannelName")
  private String ytChannelName;

  @SerializedName("ytVideoCategory")
  private String ytVideoCategory;

  @SerializedName("twitchChannelName")
  private String twitchChannelName;

  /**
   * Video URLs come straight from the JSON as strings; nothing here checks or builds them.
   */
  @SerializedName("fbVideoUrl")
  private String fbVideoUrl;

  @SerializedName("ytVideoUrl")
  private String ytVideoUrl;

  @SerializedName("twitchVideoURL")
  private String twitchVideoURL;

  /**
   * Null when the key is absent and empty when the JSON array is empty, so the two cases differ.
   */
  @SerializedName("playingProtocols")
  private ArrayList<PlayingProtocol> playingProtocols;

  public String getAmsStreamDescription() {
    return amsStreamDescription;
  }

  public String getAmsStreamTitle() {
    return amsStreamTitle;
  }

  public String getEndpoint() {
    return endpoint;
  }

  public String getExportLabel() {
    return exportLabel;
  }

  public String getExportStreamId() {
    return exportStreamId;
  }

  public String getFbGroupId() {
    return fbGroupId;
  }

  public String getFbGroupName() {
    return fbGroupName;
  }

  public String getFbPageId() {
    return fbPageId;
  }

  public String getFbPageName() {
    return fbPageName;
  }

  public String getFbUserId() {
    return fbUserId;
  }

  public String getFbUserName() {
    return fbUserName;
  }

  public String getFbVideoId() {
    return fbVideoId;
  }

  public String getFbVideoUrl() {
    return fbVideoUrl;
  }

  public String getHost() {
    return host;
  }

  public long getId() {
    return id;
  }

  public boolean isEnabled() {
    return isEnabled;
  }

  public String getKey() {
    return key;
  }

  public String getPlayer() {
    return player;
  }

  /**
   * Returns the stored list itself, not a copy, so adding or removing through it changes this
   * entity.
   */
  public ArrayList<PlayingProtocol> getPlayingProtocols() {
    return playingProtocols;
  }

  public int getPort() {
    return port;
  }

  public String getProtocol() {
    return protocol;
  }

  public int getSrc() {
    return src;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public String getTwitchChannelName() {
    return twitchChannelName;
  }

  public String getTwitchUserId() {
    return twitchUserId;
  }

  public String getTwitchVideoURL() {
    return twitchVideoURL;
  }

  public int getType() {
    return type;
  }

  public String getYtChannelName() {
    return ytChannelName;
  }

  public String getYtUserEmail() {
    return ytUserEmail;
  }

  public String getYtVideoCategory() {
    return ytVideoCategory;
  }

  public String getYtVideoId() {
    return ytVideoId;
  }

  public String getYtVideoUrl() {
    return ytVideoUrl;
  }
}
