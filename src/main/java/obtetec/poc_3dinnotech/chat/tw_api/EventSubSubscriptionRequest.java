/*
 * Body of an EventSub subscription request that Gson serializes with the keys type, version,
 * condition and transport. The constructor takes flat strings and nests the two ids and the
 * session id into their own objects, so callers never build those parts themselves.
 */
package obtetec.poc_3dinnotech.chat.tw_api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class EventSubSubscriptionRequest {

    @SerializedName("type")
    private final String type;

    @SerializedName("version")
    private final String version;

    @SerializedName("condition")
    private final EventSubChatCondition condition;

    @SerializedName("transport")
    private final EventSubTransport transport;

    public EventSubSubscriptionRequest(
            final String type,
            final String version,
            final String broadcasterUserId,
            final String userId,
            final String sessionId
    ) {
        this.type = type;
        this.version = version;
        this.condition = new EventSubChatCondition(broadcasterUserId, userId);
        this.transport = new EventSubTransport(sessionId);
    }
}
