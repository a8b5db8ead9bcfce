/*
 * Transport part of a subscription request; method is fixed to websocket, so the subscription is
 * bound to the session id given here.
 */
package obtetec.poc_3dinnotech.chat.tw_api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class EventSubTransport {

    @SerializedName("method")
    private final String method = "websocket";

    @SerializedName("session_id")
    private final String sessionId;

    public EventSubTransport(final String sessionId) {
        this.sessionId = sessionId;
    }
}
