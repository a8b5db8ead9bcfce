/*
 * Holds one configured stream export as a serializable record with final fields: connection
 * settings, per-platform account and video details, live-chat flags, a user label and player data.
 * buildExportUrl puts the connection fields together into one address, and the export type decides
 * how the key is attached. buildChannelUrl takes the server host and username from AppPreferences
 * and adds this export's id. The nullable Boolean flags are turned into plain booleans by
 * hasLiveChat and isEnabled. The getters further down return the same fields under other names.
 */
package app.settings;

import app.config.AppPreferences;
import app.config.ValueUtils;
import app.model2.ExportType;

import java.io.Serializable;
import java.util.ArrayList;

import obtetec.poc_3dinnotech.exports_dialogs.requests.ams.player.PlayingProtocolModel;

public final class Export2 implements Serializable {

    /**
     * Used as the last path segment of buildChannelUrl, so a null id shows up there as the text
     * "null".
     */
    public final Long exportId;
    /**
     * Decides whether buildExportUrl adds the key as a path segment or as a passphrase query.
     */
    public final ExportType exportType;
    public final Integer exportSource;
    public final String exportProtocol;
    public final String exportHost;
    /**
     * Boxed so that it can be absent; buildExportUrl leaves out the ":port" part when it is null.
     */
    public final Integer exportPort;
    public final String exportEndpoint;
    /**
     * Kept raw here; buildExportUrl decides whether and how it goes into the address.
     */
    public final String exportKey;
    /**
     * Returned by getExportStreamId rather than by a getter named after the path.
     */
    public final String exportPath;
    public final Boolean exportEnabled;
    public final String fbPageId;
    public final String fbPageName;
    public final String fbGroupId;
    public final String fbGroupName;
    public final String fbUserId;
    public final String fbUserName;
    public final String fbVideoId;
    public final String fbVideoLink;
    public final Boolean fbLiveChatEnabled;
    public final String ytUserEmail;
    public final String ytChannelName;
    public final String ytVideoId;
    public final String twitchUserId;
    public final String twitchChannelName;
    public final String twitchVideoUrl;
    public final String ytVideoCategory;
    public final String ytVideoLink;
    public final Boolean ytLiveChatEnabled;
    public final Boolean twitchLiveChatEnabled;
    public final String exportLabel;
    public final String amsStreamTitle;
    public final String amsStreamDescription;
    public final String player;
    /**
     * The same list instance the caller passed in; it is neither copied nor wrapped.
     */
    public final ArrayList<PlayingProtocolModel> playingProtocols;

    /**
     * The parameter order differs from the field order: ytVideoCategory comes before ytVideoId,
     * and the YouTube link and chat flag follow the video id, so callers must follow the parameter
     * list, not the field list.
     */
    public Export2(Long exportId, ExportType exportType, Integer exportSource, String exportProtocol, String exportHost, Integer exportPort, String exportEndpoint,
                   String exportKey, String exportPath, Boolean exportEnabled, String fbPageId, String fbPageName, String fbGroupId, String fbGroupName,
                   String fbUserId, String fbUserName, String fbVideoId, String fbVideoLink, Boolean fbLiveChatEnabled, String ytUserEmail, String ytChannelName,
                   String ytVideoCategory, String ytVideoId, String ytVideoLink, Boolean ytLiveChatEnabled, String twitchUserId, String twitchChannelName,
                   String twitchVideoUrl, Boolean twitchLiveChatEnabled, String exportLabel, String amsStreamTitle, String amsStreamDescription, String player,
                   ArrayList<PlayingProtocolModel> playingProtocols) {
        this.exportId = exportId;
        this.exportType = exportType;
        this.exportSource = exportSource;
        this.exportProtocol = exportProtocol;
        this.exportHost = exportHost;
        this.exportPort = exportPort;
        this.exportEndpoint = exportEndpoint;
        this.exportKey = exportKey;
        this.exportPath = exportPath;
        this.exportEnabled = exportEnabled;
        this.fbPageId = fbPageId;
        this.fbPageName = fbPageName;
        this.fbGroupId = fbGroupId;
        this.fbGroupName = fbGroupName;
        this.fbUserId = fbUserId;
        this.fbUserName = fbUserName;
        this.fbVideoId = fbVideoId;
        this.fbVideoLink = fbVideoLink;
        this.fbLiveChatEnabled = fbLiveChatEnabled;
        this.ytUserEmail = ytUserEmail;
        this.ytChannelName = ytChannelName;
        this.ytVideoCategory = ytVideoCategory;
        this.ytVideoId = ytVideoId;
        this.twitchUserId = twitchUserId;
        this.twitchChannelName = twitchChannelName;
        this.twitchVideoUrl = twitchVideoUrl;
        this.twitchLiveChatEnabled = twitchLiveChatEnabled;
        this.ytVideoLink = ytVideoLink;
        this.ytLiveChatEnabled = ytLiveChatEnabled;
        this.exportLabel = exportLabel;
        this.amsStreamTitle = amsStreamTitle;
        this.amsStreamDescription = amsStreamDescription;
        this.player = player;
        this.playingProtocols = playingProtocols;
    }

    /**
     * Returns the raw flag, which may be null; use isEnabled for a null-safe boolean.
     */
    public Boolean getExportEnabled() {
        return exportEnabled;
    }

    /**
     * Takes the first dot-separated label of the central server host as the subdomain, trims the
     * username, and adds "/channel/<username>/<exportId>". For example, a host "abc.def" gives the
     * subdomain "abc".
     */
    public String buildChannelUrl() {
        String subdomain = AppPreferences.getInstance().getCentralServerHost().split("\\.")[0];
        String channelUrl = "https://" + subdomain + ".broadcast.example";
        channelUrl += "/channel/" + AppPreferences.getInstance().getUsername().trim() + "/" + exportId;
        return channelUrl;
    }

    /**
     * True if any one of the three platform chat flags is set; each flag goes through the same
     * helper that isEnabled uses.
     */
    public boolean hasLiveChat() {
        return ValueUtils.isTrue(this.ytLiveChatEnabled) || ValueUtils.isTrue(this.twitchLiveChatEnabled) || ValueUtils.isTrue(this.fbLiveChatEnabled);
    }

    public String buildExportUrl() {
        String url = exportProtocol + "://" + exportHost;
        url += exportPort != null ? ":" + exportPort : "";
        url += exportEndpoint != null ? "/" + exportEndpoint : "";
        if (exportKey != null) {
            // For the listed types the key is added as a path segment even when it is empty, which
            // leaves a trailing slash.
            if (exportType == ExportType.CUSTOM_RTMP || exportType == ExportType.FB_USER_PROFILE || exportType == ExportType.FB_PAGE_ADMIN ||
                    exportType == ExportType.FB_GROUP_ADMIN || exportType == ExportType.YOUTUBE_CHANNEL || exportType == ExportType.CUSTOM_RTMP_AMS) {
                url += "/" + exportKey;
            } else if (!exportKey.isEmpty()) {
                url += "?passphrase=" + exportKey;
            }
        }
        return url;
    }

    /*
     * The getters below name the fields as the export JSON does ("id", "type", "exportStreamId",
     * "twitchVideoURL" ...); the export configuration screen reads an export through them.
     */

    public Long getId() {
        return exportId;
    }

    public ExportType getType() {
        return exportType;
    }

    public Integer getSrc() {
        return exportSource;
    }

    public String getProtocol() {
        return exportProtocol;
    }

    public String getHost() {
        return exportHost;
    }

    public Integer getPort() {
        return exportPort;
    }

    public String getEndpoint() {
        return exportEndpoint;
    }

    public String getKey() {
        return exportKey;
    }

    public String getExportStreamId() {
        return exportPath;
    }

    /**
     * A null enabled flag counts as off.
     */
    public boolean isEnabled() {
        return ValueUtils.isTrue(exportEnabled);
    }

    public String getFbVideoUrl() {
        return fbVideoLink;
    }

    public String getYtVideoUrl() {
        return ytVideoLink;
    }

    public String getTwitchVideoURL() {
        return twitchVideoUrl;
    }

    /**
     * The label the user gave the export, or the readable name of its type when there is none.
     */
    public String getReadableLabel() {
        return exportLabel != null && !exportLabel.isEmpty() ? exportLabel : exportType.getReadableName();
    }

    /**
     * Prints every field, including the key and the protocol list, under the label "Export".
     */
    @Override
    public String toString() {
        return "Export{" +
                "id=" + exportId +
                ", exportType=" + exportType +
                ", exportSource=" + exportSource +
                ", exportProtocol='" + exportProtocol + '\'' +
                ", exportHost='" + exportHost + '\'' +
                ", exportPort=" + exportPort +
                ", exportEndpoint='" + exportEndpoint + '\'' +
                ", exportKey='" + exportKey + '\'' +
                ", exportEnabled=" + exportEnabled +
                ", fbPageId='" + fbPageId + '\'' +
                ", fbPageName='" + fbPageName + '\'' +
                ", fbGroupId='" + fbGroupId + '\'' +
                ", fbGroupName='" + fbGroupName + '\'' +
                ", fbUserId='" + fbUserId + '\'' +
                ", fbUserName='" + fbUserName + '\'' +
                ", fbVideoId='" + fbVideoId + '\'' +
                ", fbVideoLink='" + fbVideoLink + '\'' +
                ", fbLiveChatEnabled='" + fbLiveChatEnabled + '\'' +
                ", ytUserEmail='" + ytUserEmail + '\'' +
                ", ytChannelName='" + ytChannelName + '\'' +
                ", ytVideoCategory='" + ytVideoCategory + '\'' +
                ", ytVideoId='" + ytVideoId + '\'' +
                ", ytVideoLink='" + ytVideoLink + '\'' +
                ", ytLiveChatEnabled='" + ytLiveChatEnabled + '\'' +
                ", twitchUserId='" + twitchUserId + '\'' +
                ", twitchChannelName='" + twitchChannelName + '\'' +
                ", twitchVideoURL='" + twitchVideoUrl + '\'' +
                ", twitchLiveChatEnabled='" + twitchLiveChatEnabled + '\'' +
                ", exportLabel='" + exportLabel + '\'' +
                ", amsStreamTitle='" + amsStreamTitle + '\'' +
                ", amsStreamDescription='" + amsStreamDescription + '\'' +
                ", player='" + player + '\'' +
                ", playingProtocols='" + playingProtocols + '\'' +
                '}';
    }

}
