/*
 * Gson model of one message read from the EventSub websocket: fromJson turns the raw text into a
 * metadata block and a payload block. The nested classes mirror the JSON nesting one to one
 * through their SerializedName keys. Which payload members get filled depends on what the message
 * carries, and any key absent from a given message leaves its field null, so callers check each
 * getter's result before dereferencing it.
 */
package obtetec.poc_3dinnotech.chat.tw_api;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@Keep
public final class TwitchEventSubWsMessage {

    /**
     * One shared instance for every parse; a built Gson holds no per-call state and can be reused
     * across threads.
     */
    private static final Gson GSON = new Gson();

    @SerializedName("metadata")
    private Metadata metadata;

    @SerializedName("payload")
    private Payload payload;

    /**
     * Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
     * text; keys with no matching field are ignored.
     */
    public static TwitchEventSubWsMessage fromJson(final String json) {
        return GSON.fromJson(json, TwitchEventSubWsMessage.class);
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public Payload getPayload() {
        return payload;
    }

    // -------------------------
    // metadata
    // -------------------------
    @Keep
    public static final class Metadata {

        @SerializedName("message_id")
        private String messageId;

        /**
         * The value to branch on when deciding whether to read the session or the subscription and
         * event from the payload.
         */
        @SerializedName("message_type")
        private String messageType;

        /**
         * Kept as the raw string; nothing here parses it into a time type.
         */
        @SerializedName("message_timestamp")
        private String messageTimestamp;

        @SerializedName("subscription_type")
        private String subscriptionType;

        @SerializedName("subscription_version")
        private String subscriptionVersion;

        public String getMessageId() {
            return messageId;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getMessageTimestamp() {
            return messageTimestamp;
        }

        public String getSubscriptionType() {
            return subscriptionType;
        }

        public String getSubscriptionVersion() {
            return subscriptionVersion;
        }
    }

    // -------------------------
    // payload
    // -------------------------
    @Keep
    public static final class Payload {

        /**
         * Describes the subscription a notification belongs to; null when the message has no
         * subscription key.
         */
        @SerializedName("subscription")
        private Subscription subscription;

        /**
         * The chat event itself; null on messages that carry no event, so check it before reading
         * the text.
         */
        @SerializedName("event")
        private ChatMessageEvent event;

        // ✅ Сессия приходит тут
        @SerializedName("session")
        private Session session;

        public Subscription getSubscription() {
            return subscription;
        }

        public ChatMessageEvent getEvent() {
            return event;
        }

        public Session getSession() {
            return session;
        }
    }

    /**
     * Session details as sent by the server; the id is the value a subscription request must carry
     * in its transport.
     */
    @Keep
    public static final class Session {

        @SerializedName("id")
        private String id;

        @SerializedName("status")
        private String status;

        /**
         * Boxed Integer so an absent or null value stays null instead of becoming 0; unboxing it
         * unchecked throws NullPointerException.
         */
        @SerializedName("keepalive_timeout_seconds")
        private Integer keepaliveTimeoutSeconds;

        /**
         * Null unless the JSON includes reconnect_url.
         */
        @SerializedName("reconnect_url")
        private String reconnectUrl;

        @SerializedName("connected_at")
        private String connectedAt;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public Integer getKeepaliveTimeoutSeconds() {
            return keepaliveTimeoutSeconds;
        }

        public String getReconnectUrl() {
            return reconnectUrl;
        }

        public String getConnectedAt() {
            return connectedAt;
        }
    }

    @Keep
    public static final class Subscription {

        @SerializedName("id")
        private String id;

        @SerializedName("type")
        private String type;

        @SerializedName("version")
        private String version;

        @SerializedName("status")
        private String status;

        @SerializedName("created_at")
        private String createdAt;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getVersion() {
            return version;
        }

        public String getStatus() {
            return status;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }

    /**
     * Chat event fields keyed as in the JSON; every field is a string except the nested message
     * body.
     */
    @Keep
    public static final class ChatMessageEvent {

        @SerializedName("broadcaster_user_id")
        private String broadcasterUserId;

        @SerializedName("broadcaster_user_name")
        private String broadcasterUserName;

        @SerializedName("chatter_user_id")
        private String chatterUserId;

        @SerializedName("chatter_user_name")
        private String chatterUserName;

        @SerializedName("message_id")
        private String messageId;

        @SerializedName("message_type")
        private String messageType;

        /**
         * The text sits one level down, so getMessage() must be null-checked before calling
         * getText().
         */
        @SerializedName("message")
        private ChatMessageBody message;

        public String getBroadcasterUserId() {
            return broadcasterUserId;
        }

        public String getBroadcasterUserName() {
            return broadcasterUserName;
        }

        public String getChatterUserId() {
            return chatterUserId;
        }

        public String getChatterUserName() {
            return chatterUserName;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getMessageType() {
            return messageType;
        }

        public ChatMessageBody getMessage() {
            return message;
        }
    }

    @Keep
    public static final class ChatMessageBody {

        @SerializedName("text")
        private String text;

        public String getText() {
            return text;
        }
    }
}
