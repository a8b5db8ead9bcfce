/*
 * Reads one Twitch channel's chat over an EventSub WebSocket and publishes each chat notification
 * as a ChatMessage on the controller's subject. connect runs on a chat pool thread: it opens the
 * socket with a ChatViewHolder as listener, then blocks on a latch that the listener releases when
 * the socket closes or fails. handleChatMessage adds the chatter's profile through getUsers,
 * caching it for the connection, and normalizes the timestamp. close marks the client closed,
 * drops the connected state and closes the stored socket. lock orders these steps against the
 * listener's open callback.
 */
package chat;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import retrofit2.Response;

import android.util.Log;

import app.config.AppPreferences;
import app.config.ValueUtils;

import app.settings.Export2;

import app.ui.TwitchAuthManager;

import twitchchat.ChatSubscriber;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;


import app.util.DateParser;

import obtetec.poc_3dinnotech.chat.tw_api.TwitchEventSubWsMessage;
import obtetec.poc_3dinnotech.chat.tw_api.TwitchUser;
import obtetec.poc_3dinnotech.chat.tw_api.TwitchUsersResponse;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.ApiServiceTwitch;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.TwitchApiClient;
import obtetec.poc_3dinnotech.misc.RemoteConfig;

public final class TwitchChatClient implements TwitchAuthManager {
    public static final int DEFAULT_CODE = 0;

    public final ChatController owner;
    public final ApiServiceTwitch apiService;
    public final OkHttpClient apiClient;

    public final Object lock = new Object();
    /**
     * Set by close and cleared by connect; the open callback checks it so that a socket opening
     * after close is shut.
     */
    public volatile boolean closed;

    /**
     * Stored by the listener on open; close takes it and sets it to null under lock, so only one
     * caller closes it.
     */
    public volatile WebSocket socket;

    /**
     * Changed only through setConnected, which refreshes the overlay on each change.
     */
    public volatile boolean connected;

    public TwitchChatClient(ChatController owner) {
        this.owner = owner;
        this.apiService = TwitchApiClient.getInstance().apiService;
        this.apiClient = TwitchApiClient.getInstance().httpClient;
    }

    /**
     * Opens the EventSub socket of the twitch_eventsub_url setting for the export's channel and
     * waits until it closes; the socket's callbacks (ChatViewHolder) subscribe to the channel's chat
     * and hand each message to handleChatMessage.
     */
    public final void connect(Export2 export) {
        // A new live session reopens what the last one closed.
        closed = false;
        AppPreferences prefs = AppPreferences.getInstance();
        // Holds the socket so that the interrupt handler can cancel it.
        AtomicReference<WebSocket> socketRef = new AtomicReference<>();
        // Count 1, released by either onClosed or onFailure.
        CountDownLatch latch = new CountDownLatch(1);
        // Each connection gets a fresh user cache and the source tag "twitch".
        ChatViewHolder callback = new ChatViewHolder(this, export, new ChatSubscriber(prefs.getTwitchClientToken()), "twitch", new ConcurrentHashMap(), socketRef, latch);
        Request request = new Request.Builder().url(prefs.prefs.getString("twitch_eventsub_url", "wss://eventsub.wss.twitch.tv/ws")).build();
        // newWebSocket returns at once and connects in the background; the callbacks then run on
        // OkHttp's threads.
        socketRef.set(apiClient.newWebSocket(request, callback));
        try {
            // Holds this pool thread for as long as the socket lives.
            latch.await();
        } catch (InterruptedException e) {
            socketRef.get().cancel();
        }
    }

    public final void handleChatMessage(TwitchEventSubWsMessage msg, TwitchEventSubWsMessage.Metadata meta, Export2 export,
                                        ChatSubscriber rec, String source, ConcurrentHashMap cache) {
        TwitchEventSubWsMessage.Payload payload = msg.getPayload();
        TwitchEventSubWsMessage.ChatMessageEvent ev = payload != null ? payload.getEvent() : null;
        if (ev == null) return;

        // Each value is trimmed to null; a message with no id, no chatter id or no text is
        // dropped.
        String messageId = ValueUtils.trimToNull(ev.getMessageId());
        String chatterUserId = ValueUtils.trimToNull(ev.getChatterUserId());
        String chatterLogin = ValueUtils.trimToNull(ev.getChatterUserName());
        TwitchEventSubWsMessage.ChatMessageBody body = ev.getMessage();
        String text = body != null ? ValueUtils.trimToNull(body.getText()) : null;
        if (ValueUtils.isBlank(messageId) || ValueUtils.isBlank(chatterUserId) || ValueUtils.isBlank(text)) return;

        // On a cache miss, one getUsers request is made with the subscriber's api and token plus
        // the remote-config client id.
        TwitchUser user = (TwitchUser) cache.get(chatterUserId);
        if (user == null) {
            TwitchUser u = null;
            try {
                ApiServiceTwitch api = (ApiServiceTwitch) rec.api;
                String bearer = "Bearer " + (String) rec.token;
                String clientId = RemoteConfig.getTwitchClientId();
                Response resp = api.getUsers(bearer, clientId, Collections.singletonList(chatterUserId)).execute();
                okhttp3.Response hr = resp.raw();
                // A failed request is logged, and the message is still published without a
                // profile. Nothing is cached, so the next message from that chatter tries again.
                if (!hr.isSuccessful()) {
                    Log.e("a", "getUsers failed for userId=" + chatterUserId + ": " + hr.code() + " " + hr.message());
                } else {
                    TwitchUsersResponse ur = (TwitchUsersResponse) resp.body();
                    if (ur != null && !ValueUtils.isEmptyCollection(ur.getData())) {
                        // Only the first user in the response is used.
                        u = (TwitchUser) ur.getData().get(0);
                    }
                }
            } catch (Throwable t) {
                Log.e("a", "getUsers exception for userId=" + chatterUserId, t);
            }
            if (u != null) {
                cache.put(chatterUserId, u);
                user = u;
            }
        }

        String rawTs = ValueUtils.trimToNull(meta.getMessageTimestamp());
        Date sentAt = null;
        if (!ValueUtils.isBlank(rawTs)) {
            // Normalize the fractional seconds to exactly three digits before parsing.
            int dot = rawTs.indexOf(46);
            // The string is left unchanged when it has no dot, when no Z, + or - follows the dot,
            // or when the fraction is empty.
            if (dot >= 0) {
                int frac_start = dot + 1;
                int z = -1;
                for (int i = frac_start; i < rawTs.length(); i++) {
                    char c = rawTs.charAt(i);
                    if (c == 'Z' || c == '+' || c == '-') {
                        z = i;
                        break;
                    }
                }
                if (z >= 0) {
                    String frac = rawTs.substring(frac_start, z);
                    if (!frac.isEmpty()) {
                        // Cuts or pads the fraction to three digits: "12:30:05.123456789Z" becomes
                        // "12:30:05.123Z", and "12:30:05.5Z" becomes "12:30:05.500Z".
                        StringBuilder sb = new StringBuilder(frac.substring(0, Math.min(3, frac.length())));
                        while (sb.length() < 3) sb.append('0');
                        rawTs = rawTs.substring(0, frac_start) + sb + rawTs.substring(z);
                    }
                }
            }
            sentAt = DateParser.parse(rawTs);
        }

        String displayName;
        // The event's chatter user name wins; the profile's display name is used only when that
        // name is blank.
        if (ValueUtils.isBlank(chatterLogin)) {
            if (user != null) displayName = ValueUtils.trimToNull(user.getDisplayName());
            else displayName = null;
        } else {
            displayName = chatterLogin;
        }
        String avatarUrl = user != null ? user.getProfileImageUrl() : null;

        ChatMessage chatMessage = new ChatMessage(messageId, export, sentAt, displayName, avatarUrl, text, source);
        this.owner.messages.onNext(chatMessage);
    }

    /**
     * Refreshes only on a real change. If close sets false on a connected client and onClosed then
     * sets false again, the overlay refreshes once. runOnUi is called after the lock is released.
     */
    public final void setConnected(boolean connected) {
        boolean fire = false;
        synchronized (lock) {
            if (this.connected != connected) fire = true;
            this.connected = connected;
        }
        if (fire) {
            ChatController owner = this.owner;
            owner.runOnUi();
        }
    }

    public final void close() {
        // Set before the lock is taken, so an open callback that runs after this point closes its
        // socket instead of storing it.
        closed = true;
        setConnected(false);
        WebSocket ws;
        synchronized (lock) {
            ws = socket;
            socket = null;
        }
        if (ws != null) {
            // Code 1000 is the WebSocket normal-closure status.
            ws.close(1000, "shutdown");
        }
    }

    @Override
    public final ApiServiceTwitch getTwitchApi() {
        return this.apiService;
    }
}
