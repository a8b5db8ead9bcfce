package chat;

import androidx.viewbinding.ViewBinding;

import okhttp3.WebSocket;

import app.settings.Export2;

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

// Serves both as a view binding and as the Twitch socket-open callback.
public final class ChatViewHolder implements ViewBinding {
    public final Object root;
    public final Object tabs;
    public final Object pager;
    public final Object button;
    public final Object title;
    public final Object checkBox;
    public final Object subtitle;

    /**
     * Stores the Twitch arguments in the view-named fields by position; subtitle holds the client,
     * and onWebSocketOpen casts it back.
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

    /**
     * Under the client's lock, a socket that opens after close or while the controller is inactive
     * is closed with code 1000 rather than stored, so close() cannot leave it open.
     */
    public void onWebSocketOpen(WebSocket session) {
        synchronized (((TwitchChatClient) this.subtitle).lock) {
            if (((TwitchChatClient) this.subtitle).closed || !((TwitchChatClient) this.subtitle).owner.active) {
                session.close(1000, "inactive");
                return;
            }
            ((TwitchChatClient) this.subtitle).socket = session;
        }
    }

    @Override
    public View getRoot() {
        // Valid only for instances built with the view constructor; the other constructor stores
        // an Export2 here.
        return (ConstraintLayout) this.root;
    }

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
