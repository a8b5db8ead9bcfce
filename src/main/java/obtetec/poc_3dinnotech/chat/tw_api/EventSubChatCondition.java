/*
 * Gson payload for the condition part of an EventSub subscription request, carrying the
 * broadcaster and user ids under their JSON key names.
 */
package obtetec.poc_3dinnotech.chat.tw_api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class EventSubChatCondition {

    @SerializedName("broadcaster_user_id")
    private final String broadcasterUserId;

    @SerializedName("user_id")
    private final String userId;

    public EventSubChatCondition(final String broadcasterUserId, final String userId) {
        this.broadcasterUserId = broadcasterUserId;
        this.userId = userId;
    }
}
