// Stand-in for YouTube's live chat streaming host (youtube.googleapis.com:443, the gRPC method
// youtube.api.v3.V3DataLiveChatMessageService/StreamList): a plaintext gRPC server on 127.0.0.1 built on
// the app's own descriptor and marshallers (livechat.LiveChatStreamListProto, LiveChatStreamCalls). It
// keeps the messages added to each live chat; a StreamList call for a chat gets those it already has as
// one page, then each new one as it comes, until the call is cancelled.
package standin;

import app.camera.ActionDispatcher;
import app.media.ProtoMapper;
import app.update.MiscCallbacks;
import encoding.MessageEncoder;

import com.google.protobuf.Descriptors;

import io.grpc.InsecureServerCredentials;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.okhttp.OkHttpServerBuilder;
import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import livechat.AuthorDetails;
import livechat.ChatEvent;
import livechat.ChatEventMessage;
import livechat.ChatItem;
import livechat.ChatListResponse;
import livechat.LiveChatStreamCalls;
import livechat.LiveChatStreamListProto;
import livechat.TextMessageDetails;

public final class YoutubeChatStandIn {
    private final Map<String, List<ChatEventMessage>> chats = new LinkedHashMap<>();
    private final Map<String, List<StreamObserver<ChatItem>>> calls = new LinkedHashMap<>();
    private long nextId = 1;
    private Server server;

    public synchronized void start(int port) throws IOException {
        Descriptors.MethodDescriptor streamList = LiveChatStreamListProto.fileDescriptor
                .findServiceByName("V3DataLiveChatMessageService").findMethodByName("StreamList");
        MethodDescriptor<ChatListResponse, ChatItem> method = MethodDescriptor.<ChatListResponse, ChatItem>newBuilder()
                .setType(MethodDescriptor.MethodType.SERVER_STREAMING)
                .setFullMethodName(MethodDescriptor.generateFullMethodName(streamList.getService().getFullName(), streamList.getName()))
                .setRequestMarshaller(new LiveChatStreamCalls.ProtoMarshaller<>(new MiscCallbacks(7), new ActionDispatcher(6), "LiveChatMessageListRequest"))
                .setResponseMarshaller(new LiveChatStreamCalls.ProtoMarshaller<>(new MessageEncoder(), new ProtoMapper(), "LiveChatMessageListResponse"))
                .build();
        ServerServiceDefinition service = ServerServiceDefinition.builder(streamList.getService().getFullName())
                .addMethod(method, ServerCalls.asyncServerStreamingCall(this::streamList))
                .build();
        server = OkHttpServerBuilder.forPort(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), InsecureServerCredentials.create())
                .addService(service).build().start();
    }

    public void stop() {
        if (server != null) {
            server.shutdownNow();
        }
    }

    public int port() {
        return server.getPort();
    }

    // ---- for tests and tries ----

    /** A viewer's text message in a live chat, sent at once to the calls streaming that chat; returns its id. */
    public synchronized String addMessage(String liveChatId, String authorName, String text) {
        String id = "msg-" + (nextId++);
        String channelId = "UC" + Integer.toHexString(authorName.hashCode());
        // ChatEvent and ChatEventMessage carry the proto's fields in these slots: kind, etag, id;
        // type, live_chat_id, author_channel_id, published_at, has_display_content, display_message.
        ChatEventMessage message = new ChatEventMessage("youtube#liveChatMessage", "etag-" + id, id,
                new ChatEvent(ChatEvent.EventType.TEXT_MESSAGE_EVENT, liveChatId, channelId, Instant.now().toString(), true, text,
                        new TextMessageDetails(text)),
                new AuthorDetails(channelId, "https://www.youtube.com/channel/" + channelId, authorName,
                        "http://127.0.0.1:" + port() + "/" + channelId + ".png", false, false, false, false));
        chats.computeIfAbsent(liveChatId, k -> new ArrayList<>()).add(message);
        ArrayList<ChatEventMessage> page = new ArrayList<>();
        page.add(message);
        for (StreamObserver<ChatItem> call : calls.getOrDefault(liveChatId, new ArrayList<>())) {
            call.onNext(page(page));
        }
        return id;
    }

    // ---- requests ----

    private synchronized void streamList(ChatListResponse request, StreamObserver<ChatItem> call) {
        String liveChatId = request.nextPageToken;
        call.onNext(page(new ArrayList<>(chats.getOrDefault(liveChatId, new ArrayList<>()))));
        calls.computeIfAbsent(liveChatId, k -> new ArrayList<>()).add(call);
        ((ServerCallStreamObserver<ChatItem>) call).setOnCancelHandler(() -> {
            synchronized (this) {
                calls.get(liveChatId).remove(call);
            }
        });
    }

    private ChatItem page(ArrayList<ChatEventMessage> items) {
        return new ChatItem("youtube#liveChatMessageListResponse", "etag-page", null, null, "page-" + nextId, items, null);
    }
}
