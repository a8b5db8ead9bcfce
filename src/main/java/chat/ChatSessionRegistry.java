/*
 * Runs YouTube live chat streams on the chat pool and keeps each open gRPC stream in a locked
 * list. stream resolves the video to its chat id, opens a channel with a bearer header and
 * registers the session. It then reads server-streamed pages and publishes each message while the
 * controller stays active. Its finally block unregisters and closes its own session once one was
 * made. closeAll takes and clears the list under lock, then closes each entry outside it.
 */
package chat;

import android.util.Log;

import app.config.AppPreferences;
import app.config.ValueUtils;
import app.model.youtube.LiveChatMessages;
import app.settings.Export2;
import app.util.DateParser;

import io.grpc.CallOptions;
import io.grpc.ManagedChannel;
import io.grpc.okhttp.OkHttpChannelBuilder;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import livechat.ChatEventMessage;
import livechat.ChatItem;
import livechat.ChatListResponse;
import livechat.HeaderInterceptor;
import livechat.LiveChatStreamCalls;
import livechat.StreamResources;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.VideoFetcher;

public final class ChatSessionRegistry {
    public final ChatController owner;
    public final Object lock = new Object();
    public final ArrayList<StreamResources> sessions = new ArrayList<>();

    public ChatSessionRegistry(ChatController owner) {
        this.owner = owner;
    }

    /**
     * Streams the live chat of the export's YouTube broadcast until the stream ends or the session
     * is closed: the broadcast's chat id from the Data API, then the StreamList call on the gRPC
     * host of the youtube_chat_grpc_url setting, each message published to the controller.
     */
    public void stream(Export2 export) {
        // Left null until the channel exists, so a failure before that point leaves nothing
        // registered and nothing for finally to close.
        StreamResources session = null;
        try {
            LiveChatMessages.LiveChatItem broadcast = VideoFetcher.fetchVideo(export.ytVideoId);
            if (broadcast == null || broadcast.getSnippet() == null) {
                return;
            }
            AppPreferences prefs = AppPreferences.getInstance();
            // Host and port come from the URI; the default gives youtube.googleapis.com and 443.
            // getPort returns -1 when the URL names no port.
            URI uri = URI.create(prefs.prefs.getString("youtube_chat_grpc_url", "https://youtube.googleapis.com:443"));
            OkHttpChannelBuilder builder = OkHttpChannelBuilder.forAddress(uri.getHost(), uri.getPort());
            // Only the exact scheme "http" turns off TLS; any other scheme keeps the builder's TLS
            // default.
            if ("http".equals(uri.getScheme())) {
                builder.usePlaintext();
            }
            // Every call on this channel goes through a HeaderInterceptor holding an authorization
            // header built from the stored YouTube client token.
            ManagedChannel channel = builder.intercept(new HeaderInterceptor(Collections.singletonMap("authorization", "Bearer " + prefs.getYtClientToken()))).build();
            session = new StreamResources(channel, new LiveChatStreamCalls.ListStub(channel, CallOptions.DEFAULT));
            // Registered under lock so closeAll sees this session while it streams.
            synchronized (lock) {
                sessions.add(session);
            }
            // The request's fields carry these names here: nextPageToken is live_chat_id, items
            // is part.
            ChatListResponse.Builder request = new ChatListResponse.Builder();
            request.nextPageToken = broadcast.getSnippet().getLiveChatId();
            request.items.add("snippet");
            request.items.add("authorDetails");
            // active is checked once before each page, so a stop takes effect only when the next
            // page is requested.
            Iterator<ChatItem> pages = session.stub.streamList(new ChatListResponse(request));
            while (owner.active && pages.hasNext()) {
                for (ChatEventMessage entry : pages.next().entries) {
                    // The message's id is in authorId, its display message in event.tag.
                    if (entry.event == null || ValueUtils.isBlank(entry.event.tag)) {
                        continue;
                    }
                    String name = entry.memberDetails != null ? entry.memberDetails.displayName : null;
                    String avatar = entry.memberDetails != null ? entry.memberDetails.profileImageUrl : null;
                    owner.messages.onNext(new ChatMessage(entry.authorId, export, DateParser.parse(entry.event.publishedAt), name, avatar, entry.event.tag, "youtube"));
                }
            }
        } catch (Throwable t) {
            // Any failure, including the stream being closed from outside, is logged here and ends
            // the task without being rethrown.
            Log.e("a", "YouTube live chat stream ended", t);
        } finally {
            if (session != null) {
                unregister(session);
                session.close();
            }
        }
    }

    /**
     * Removing a session that closeAll already cleared leaves the list unchanged.
     */
    public void unregister(StreamResources session) {
        synchronized (lock) {
            sessions.remove(session);
        }
    }

    public void closeAll() {
        ArrayList copy;
        synchronized (lock) {
            // The copy is taken and the list emptied under lock; closing happens after the lock is
            // released, so a slow close does not block register or unregister.
            copy = new ArrayList(sessions);
            sessions.clear();
        }
        int size = copy.size();
        for (int i = 0; i < size; i++) {
            StreamResources resources = (StreamResources) copy.get(i);
            // Null entries are skipped.
            if (resources != null) {
                resources.close();
            }
        }
    }
}
