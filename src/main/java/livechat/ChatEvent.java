/*
 * Holds one chat event's fields as immutable public values, with EventType mapping the numeric
 * codes of the proto type enum to Java constants. ChatEventMessage builds instances in fromProto
 * and reads them back in toProto.
 */
package livechat;

/**
 * Connector class for basic Java Classes to ChatEvent Proto Messages.
 */
public final class ChatEvent{
    public static enum EventType {
        INVALID_TYPE(0),
        TEXT_MESSAGE_EVENT(1),
        TOMBSTONE(2),
        FAN_FUNDING_EVENT(3),
        CHAT_ENDED_EVENT(4),
        SPONSOR_ONLY_MODE_STARTED_EVENT(5),
        SPONSOR_ONLY_MODE_ENDED_EVENT(6),
        NEW_SPONSOR_EVENT(7),
        MESSAGE_DELETED_EVENT(8),
        MESSAGE_RETRACTED_EVENT(9),
        USER_BANNED_EVENT(10),
        SUPER_CHAT_EVENT(15),
        SUPER_STICKER_EVENT(16),
        MEMBER_MILESTONE_CHAT_EVENT(17),
        MEMBERSHIP_GIFTING_EVENT(18),
        GIFT_MEMBERSHIP_RECEIVED_EVENT(19),
        POLL_EVENT(20);

        private final int number;

        EventType(int number) {
            this.number = number;
        }

        /**
         * Scans all constants in order, so numbers with no constant (such as 11 through 14, or
         * anything above 20) yield null, and callers must accept a null type.
         */
        public static EventType fromNumber(int number) {
            for (EventType type : values()) {
                if (type.number == number) {
                    return type;
                }
            }
            return null; // Return null instead of throwing exception for unknown numbers
        }

        public int getNumber() {
            return number;
        }
    }

    public final EventType type;
    public final String messageText;
    public final String authorName;
    public final String publishedAt;
    public final Boolean flagged;
    public final String tag;
    /**
     * ChatEventMessage.fromProto passes null here when the snippet has no text message details
     * submessage.
     */
    public final TextMessageDetails details;

    public ChatEvent(EventType type,String messageText,String authorName,String publishedAt,Boolean flagged,String tag,TextMessageDetails details){
        this.type=type;
        this.messageText=messageText;
        this.authorName=authorName;
        this.publishedAt=publishedAt;
        this.flagged=flagged;
        this.tag=tag;
        this.details=details;
    }
}
