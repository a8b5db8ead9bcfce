/*
 * Immutable, serializable record of one chat message from any platform. The YouTube, Twitch and
 * Facebook readers build it and publish it on the controller's subject. The constructor takes the
 * export's id, its platform type and the channel name that matches that type.
 */
package chat;

import app.model2.ExportType;

import app.settings.Export2;

import java.io.Serializable;
import java.util.Date;

public final class ChatMessage implements Serializable {
    private static final long serialVersionUID = 2;

    /**
     * Holds the export's exportId, not a chatter's id; it is -1 when export or its id is null.
     */
    public final long userId;
    public final ExportType platform;
    public final Date sentAt;
    public final String displayName;
    public final String avatarUrl;
    public final String channelName;
    public final String text;
    /**
     * Platform tag given by the caller: "youtube", "twitch" or "facebook".
     */
    public final String source;
    public final String messageId;

    public ChatMessage(String messageId, Export2 export, Date sentAt, String displayName, String avatarUrl, String text, String source) {
        this.messageId = messageId;
        Long exportId;
        long longValue;
        if (export != null && (exportId = export.exportId) != null) {
            longValue = exportId;
        } else {
            longValue = -1L;
        }
        this.userId = longValue;
        this.platform = export != null ? export.exportType : null;
        // Copied, so later changes to the caller's Date do not reach this record.
        this.sentAt = sentAt != null ? new Date(sentAt.getTime()) : null;
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
        this.text = text;
        this.source = source;
        // Stays "" when export or its type is null, or when the type has no case below; a matching
        // case yields null if that export field is null.
        String name = "";
        if (export != null) {
            ExportType type = export.exportType;
            if (type != null) {
                switch (type) {
                    case YOUTUBE_CHANNEL:
                        name = export.ytChannelName;
                        break;
                    case FB_USER_PROFILE:
                        name = export.fbUserName;
                        break;
                    case FB_PAGE_ADMIN:
                        name = export.fbPageName;
                        break;
                    case FB_GROUP_ADMIN:
                        name = export.fbGroupName;
                        break;
                    case TWITCH_CHANNEL:
                        name = export.twitchChannelName;
                        break;
                    default:
                        break;
                }
            }
        }
        this.channelName = name;
    }
}
