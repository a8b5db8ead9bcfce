/*
 * The class holds seven Object fields filled by one of two constructors: one takes a layout's
 * views, the other takes the state of one Twitch socket. The socket callbacks cast the fields back
 * to their Twitch types. The open callback stores the socket in the client. The welcome frame
 * triggers the chat subscription, and each notification goes to handleChatMessage. Close and
 * failure both end the connection's wait.
 */
package chat;

import androidx.viewbinding.ViewBinding;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import app.settings.Export2;

import obtetec.poc_3dinnotech.chat.tw_api.TwitchEventSubWsMessage;

import twitchchat.ChatSubscriber;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

// Serves both as a view binding and as the listener of the Twitch socket.
public final class ChatViewHolder extends WebSocketListener implements ViewBinding {
    /**
     * Field names follow the view form; the Twitch form stores other objects in them, as mapped at
     * its constructor.
     */
    public final Object root;
    public final Object tabs;
    public final Object pager;
    public final Object button;
    public final Object title;
    public final Object checkBox;
    public final Object subtitle;

    /**
     * Twitch form: subtitle is the client, root the export, tabs the subscriber, pager the source
     * tag, button the user cache keyed by chatter id, title the socket reference, and checkBox the
     * latch that connect waits on.
     */
    public ChatViewHolder(TwitchChatClient client, Export2 export, ChatSubscriber subscriber, String value, ConcurrentHashMap map, AtomicReference socketRef, CountDownLatch latch) {
        this.subtitle = client;
        this.root = export;
        this.tabs = subscriber;
        this.pager = value;
        this.button = map;
        this.title = socketRef;
        this.checkBox = latch;
    }

    public void onWebSocketOpen(WebSocket session) {
        // Uses the client's lock, which close also takes. A socket that opens after close, or
        // after the chat stopped, is shut with code 1000 instead of being stored.
        synchronized (((TwitchChatClient) this.subtitle).lock) {
            if (((TwitchChatClient) this.subtitle).closed || !((TwitchChatClient) this.subtitle).owner.active) {
                session.close(1000, "inactive");
                return;
            }
            ((TwitchChatClient) this.subtitle).socket = session;
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        onWebSocketOpen(webSocket);
    }

    /**
     * The welcome frame carries the session id the chat subscription is made for; each
     * notification is one chat message.
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        TwitchEventSubWsMessage msg = TwitchEventSubWsMessage.fromJson(text);
        TwitchEventSubWsMessage.Metadata meta = msg.getMetadata();
        // The welcome marks the client connected, which refreshes the overlay, and subscribes the
        // export's twitchUserId for the socket's session id; message types other than these two
        // are ignored.
        if ("session_welcome".equals(meta.getMessageType())) {
            ((TwitchChatClient) this.subtitle).setConnected(true);
            ((ChatSubscriber) this.tabs).subscribeToChatEvents(((Export2) this.root).twitchUserId, msg.getPayload().getSession().getId());
        } else if ("notification".equals(meta.getMessageType())) {
            ((TwitchChatClient) this.subtitle).handleChatMessage(msg, meta, (Export2) this.root, (ChatSubscriber) this.tabs, (String) this.pager, (ConcurrentHashMap) this.button);
        }
    }

    /**
     * Both close and failure mark the client disconnected and count down the latch, so connect
     * stops waiting and frees its pool thread.
     */
    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        ((TwitchChatClient) this.subtitle).setConnected(false);
        ((CountDownLatch) this.checkBox).countDown();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        ((TwitchChatClient) this.subtitle).setConnected(false);
        ((CountDownLatch) this.checkBox).countDown();
    }

    @Override
    public View getRoot() {
        return (ConstraintLayout) this.root;
    }

    /**
     * View form: each field holds the view of the same name.
     */
    public ChatViewHolder(ConstraintLayout root, TabLayout tabs, ViewPager2 pager, MaterialButton button, TextView title, CheckBox checkBox, TextView subtitle) {
        this.root = root;
        this.tabs = tabs;
        this.pager = pager;
        this.button = button;
        this.title = title;
        this.checkBox = checkBox;
        this.subtitle = subtitle;
    }
}
