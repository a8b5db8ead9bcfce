/*
 * Holds one export entry as Gson reads and writes it. Every field is a wrapper or a reference, so
 * a key missing from the JSON stays null instead of becoming false or zero. Most members are plain
 * accessors. The logic lies in the player lookup, where getPlayerByProtocols falls back to
 * getPlayerDefaultValue, which falls back to the player field. getShareLink builds a channel
 * address from current preferences and this entry's id.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import app.config.AppPreferences;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import obtetec.poc_3dinnotech.exports_dialogs.requests.ams.player.PlayingProtocolModel;

@Keep
public class Export {
	/**
	 * Gson maps this field to the JSON key isEnabled. Every other field uses its own name as its
	 * key.
	 */
	@SerializedName(value = "isEnabled")
	protected Boolean enabled = null;
	/**
	 * These numbers are boxed Integers, so getters can return null and any caller that unboxes
	 * them must check first.
	 */
	protected Integer    id   = null;
	protected Integer    type = null;
	protected Integer    src  = null;
	protected String   protocol        = null;
	protected String   host            = null;
	protected String   key             = null;
	protected String   endpoint        = null;
	protected String   player          = null;
	protected String   timestamp       = null;
	protected String   exportLabel     = null;
	/**
	 * The fields grouped by the fb, yt and twitch prefixes are only stored and returned. No method
	 * here combines them, and their live-chat flags stay null until set.
	 */
	protected String fbVideoId       = null;
	protected String fbVideoUrl      = null;
	protected String fbPageId        = null;
	protected String fbPageName      = null;
	protected String fbGroupId       = null;
	protected String fbGroupName     = null;
	protected String fbUserId        = null;
	protected String fbUserName      = null;
	protected Boolean fbLiveChatEnabled = null;
	protected String        ytUserEmail        = null;
	protected String        ytChannelName      = null;
	protected String        ytVideoCategory    = null;
	protected String        ytVideoId          = null;
	protected String        ytVideoUrl         = null;
	protected Boolean       ytLiveChatEnabled  = null;
	protected String   twitchUserId      = null;
	protected String   twitchChannelName = null;
	protected String   twitchVideoURL    = null;
	protected Boolean  twitchLiveChatEnabled = null;
	
	//	additional
	protected String   amsStreamTitle       = null;
	protected String   amsStreamDescription = null;
	
	
	/**
	 * Ordered list of per-protocol player entries. Both lookup methods treat null and empty the
	 * same way and then fall back to the player field.
	 */
	private ArrayList<PlayingProtocolModel> playingProtocols;
	
	public String getAmsStreamDescription() {return amsStreamDescription;}
	
	public String getAmsStreamTitle() {return amsStreamTitle;}
	
	public Boolean getEnabled() {return enabled;}
	
	public String getEndpoint() {return endpoint;}
	
	public String getExportLabel() {return exportLabel;}
	
	public String getFbGroupId() {return fbGroupId;}
	
	public String getFbGroupName() {return fbGroupName;}
	
	public Boolean getFbLiveChatEnabled() {return fbLiveChatEnabled;}
	
	public String getFbPageId() {return fbPageId;}
	
	public String getFbPageName() {return fbPageName;}
	
	public String getFbUserId() {return fbUserId;}
	
	public String getFbUserName() {return fbUserName;}
	
	public String getFbVideoId() {return fbVideoId;}
	
	public String getFbVideoUrl() {return fbVideoUrl;}
	
	public String getHost() {return host;}
	
	public Integer getId() {return id;}
	
	public String getKey() {return key;}
	
	public String getPlayer() {return player;}
	
	/**
	 * Scans the list in order and returns the player URL of the first entry whose isTypeEquals
	 * accepts protocol. Example: with entries typed A and B and protocol B, the second entry's URL
	 * is returned. With protocol C, the result comes from getPlayerDefaultValue.
	 */
	public String getPlayerByProtocols(final String protocol) {
		if (playingProtocols != null && !playingProtocols.isEmpty()) {
			for (PlayingProtocolModel playingProtocolModel : playingProtocols) {
				if (playingProtocolModel.isTypeEquals(protocol)) {
					return playingProtocolModel.getPlayerURL();
				}
			}
			return getPlayerDefaultValue();
		} else {
			return getPlayerDefaultValue();
		}
	}
	
	/**
	 * Returns the URL of the first entry for which isTypeDefault holds, or else the plain player
	 * field. The result is null when neither is set.
	 */
	public String getPlayerDefaultValue() {
		if (playingProtocols != null && !playingProtocols.isEmpty()) {
			for (PlayingProtocolModel playingProtocolModel : playingProtocols) {
				if (playingProtocolModel.isTypeDefault()) {
					return playingProtocolModel.getPlayerURL();
				}
			}
			return getPlayer();
		} else {
			return getPlayer();
		}
	}
	
	/**
	 * Returns the stored list itself, so a caller's changes to it affect later lookups.
	 */
	public ArrayList<PlayingProtocolModel> getPlayingProtocols() {return playingProtocols;}
	
	public String getProtocol() {return protocol;}
	
	/**
	 * @return
	 *		показать конкретно эту трансляцию
	 */
	public String getShareLink() {
		// Keeps the part of the central server host before its first dot, so "a.b.c" gives "a". It
		// then appends the trimmed username and this entry's id. Both preferences are read on
		// every call, so the link follows current settings, and concatenation writes a null id as
		// the text null.
		return "https://" + AppPreferences.getInstance().getCentralServerHost().split("\\.")[0] + ".broadcast-host.example/channel/" + AppPreferences.getInstance().getUsername().trim() + "/" + getId();
	}
	
	public Integer getSrc() {return src;}
	
	public String getTimestamp() {return timestamp;}
	
	public String getTwitchChannelName() {return twitchChannelName;}
	
	public Boolean getTwitchLiveChatEnabled() {return twitchLiveChatEnabled;}
	
	public String getTwitchUserId() {return twitchUserId;}
	
	public String getTwitchVideoURL() {return twitchVideoURL;}
	
	public Integer getType() {return type;}
	
	public String getYtChannelName() {return ytChannelName;}
	
	public Boolean getYtLiveChatEnabled() {return ytLiveChatEnabled;}
	
	public String getYtUserEmail() {return ytUserEmail;}
	
	public String getYtVideoCategory() {return ytVideoCategory;}
	
	public String getYtVideoId() {return ytVideoId;}
	
	public String getYtVideoUrl() {return ytVideoUrl;}
	
	public void setAmsStreamDescription(
			String amsStreamDescription) {this.amsStreamDescription = amsStreamDescription;}
	
	public void setAmsStreamTitle(String amsStreamTitle) {this.amsStreamTitle = amsStreamTitle;}
	
	public void setEnabled(Boolean enabled) {this.enabled = enabled;}
	
	public void setEndpoint(String endpoint) {this.endpoint = endpoint;}
	
	public void setExportLabel(String exportLabel) {this.exportLabel = exportLabel;}
	
	public void setFbGroupId(String fbGroupId) {this.fbGroupId = fbGroupId;}
	
	public void setFbGroupName(String fbGroupName) {this.fbGroupName = fbGroupName;}
	
	public void setFbLiveChatEnabled(Boolean fbLiveChatEnabled) {this.fbLiveChatEnabled = fbLiveChatEnabled;}
	
	public void setFbPageId(String fbPageId) {this.fbPageId = fbPageId;}
	
	public void setFbPageName(String fbPageName) {this.fbPageName = fbPageName;}
	
	public void setFbUserId(String fbUserId) {this.fbUserId = fbUserId;}
	
	public void setFbUserName(String fbUserName) {this.fbUserName = fbUserName;}
	
	public void setFbVideoId(String fbVideoId) {this.fbVideoId = fbVideoId;}
	
	public void setFbVideoUrl(String fbVideoUrl) {this.fbVideoUrl = fbVideoUrl;}
	
	public void setHost(String host) {this.host = host;}
	
	/**
	 * The id set here becomes the last path segment of getShareLink.
	 */
	public void setId(Integer id) {this.id = id;}
	
	public void setKey(String key) {this.key = key;}
	
	public void setPlayer(String player) {this.player = player;}
	
	/**
	 * Stores the list given, not a copy, so later changes to it are seen by both lookup methods.
	 */
	public void setPlayingProtocols(ArrayList<PlayingProtocolModel> playingProtocols) {
		this.playingProtocols = playingProtocols;
	}
	
	public void setProtocol(String protocol) {this.protocol = protocol;}
	
	public void setSrc(Integer src) {this.src = src;}
	
	public void setTimestamp(String timestamp) {this.timestamp = timestamp;}
	
	public void setTwitchChannelName(String twitchChannelName) {
		this.twitchChannelName = twitchChannelName;
	}
	
	public void setTwitchLiveChatEnabled(Boolean twitchLiveChatEnabled) {
		this.twitchLiveChatEnabled = twitchLiveChatEnabled;
	}
	
	public void setTwitchUserId(String twitchUserId) {this.twitchUserId = twitchUserId;}
	
	public void setTwitchVideoURL(String twitchVideoURL) {
		this.twitchVideoURL = twitchVideoURL;
	}
	
	public void setType(Integer type) {this.type = type;}
	
	public void setYtChannelName(String ytChannelName) {this.ytChannelName = ytChannelName;}
	
	public void setYtLiveChatEnabled(Boolean ytLiveChatEnabled) {
		this.ytLiveChatEnabled = ytLiveChatEnabled;
	}
	
	public void setYtUserEmail(String ytUserEmail) {this.ytUserEmail = ytUserEmail;}
	
	public void setYtVideoCategory(String ytVideoCategory) {
		this.ytVideoCategory = ytVideoCategory;
	}
	
	public void setYtVideoId(String ytVideoId) {this.ytVideoId = ytVideoId;}
	
	public void setYtVideoUrl(String ytVideoUrl) {this.ytVideoUrl = ytVideoUrl;}
	
}
