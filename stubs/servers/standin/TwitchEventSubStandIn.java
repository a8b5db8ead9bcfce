// Stand-in for Twitch's EventSub WebSocket (wss://eventsub.wss.twitch.tv/ws), on 127.0.0.1 over ws://: each
// socket gets a session_welcome frame with its session id; a chat message sent to a channel goes out as a
// channel.chat.message notification on the sockets whose session holds a subscription for that channel
// (the subscriptions the Twitch stand-in keeps from helix/eventsub/subscriptions).
package standin;

import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class TwitchEventSubStandIn {
    private final TwitchStandIn twitch;
    private final Map<String, Socket> sessions = new ConcurrentHashMap<>();
    private ServerSocket server;

    public TwitchEventSubStandIn(TwitchStandIn twitch) {
        this.twitch = twitch;
    }

    public void start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket), "eventsub-standin").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "eventsub-standin-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
            for (Socket socket : sessions.values()) {
                socket.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The WebSocket handshake, the welcome frame, then frames are read until the client closes. */
    private void serve(Socket socket) {
        String id = UUID.randomUUID().toString();
        try {
            InputStream in = socket.getInputStream();
            String key = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(18).trim();
                }
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.US_ASCII)));
            socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            sessions.put(id, socket);
            JsonObject session = new JsonObject();
            session.addProperty("id", id);
            session.addProperty("status", "connected");
            session.addProperty("keepalive_timeout_seconds", 10);
            session.add("reconnect_url", null);
            session.addProperty("connected_at", Instant.now().toString());
            JsonObject payload = new JsonObject();
            payload.add("session", session);
            send(socket, 0x1, frame("session_welcome", null, payload).toString().getBytes(StandardCharsets.UTF_8));
            DataInputStream frames = new DataInputStream(in);
            while (true) {
                int opcode = frames.readUnsignedByte() & 0x0f;
                int length = frames.readUnsignedByte() & 0x7f;
                long size = length == 126 ? frames.readUnsignedShort() : length == 127 ? frames.readLong() : length;
                byte[] mask = new byte[4];
                frames.readFully(mask);
                byte[] data = new byte[(int) size];
                frames.readFully(data);
                if (opcode == 0x8) {
                    send(socket, 0x8, new byte[0]);
                    break;
                }
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            // the client went away
        } finally {
            sessions.remove(id);
            try {
                socket.close();
            } catch (IOException e) {
                // closed anyway
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** One unmasked, final frame, as a server sends it. */
    private static void send(Socket socket, int opcode, byte[] data) throws IOException {
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write(0x80 | opcode);
            if (data.length < 126) {
                out.write(data.length);
            } else if (data.length < 65536) {
                out.write(126);
                out.write(data.length >> 8);
                out.write(data.length & 0xff);
            } else {
                out.write(127);
                for (int i = 7; i >= 0; i--) {
                    out.write((int) ((long) data.length >> (8 * i)) & 0xff);
                }
            }
            out.write(data);
            out.flush();
        }
    }

    // ---- for tests and tries ----

    /** A viewer's chat message in a channel; returns how many subscribed sessions it went to. */
    public int sendChatMessage(String broadcasterId, String chatterId, String chatterName, String text) {
        int sent = 0;
        for (JsonObject subscription : twitch.subscriptions()) {
            JsonObject condition = subscription.getAsJsonObject("condition");
            Socket socket = sessions.get(subscription.getAsJsonObject("transport").get("session_id").getAsString());
            if (socket == null || !"channel.chat.message".equals(subscription.get("type").getAsString())
                    || !broadcasterId.equals(condition.get("broadcaster_user_id").getAsString())) {
                continue;
            }
            JsonObject event = new JsonObject();
            event.addProperty("broadcaster_user_id", broadcasterId);
            event.addProperty("broadcaster_user_login", "standin_streamer");
            event.addProperty("broadcaster_user_name", "standin_streamer");
            event.addProperty("chatter_user_id", chatterId);
            event.addProperty("chatter_user_login", chatterName.toLowerCase());
            event.addProperty("chatter_user_name", chatterName);
            event.addProperty("message_id", UUID.randomUUID().toString());
            event.addProperty("message_type", "text");
            JsonObject message = new JsonObject();
            message.addProperty("text", text);
            event.add("message", message);
            JsonObject sub = new JsonObject();
            sub.add("id", subscription.get("id"));
            sub.addProperty("status", "enabled");
            sub.addProperty("type", "channel.chat.message");
            sub.addProperty("version", "1");
            sub.add("condition", condition);
            sub.add("transport", subscription.get("transport"));
            sub.add("created_at", subscription.get("created_at"));
            JsonObject payload = new JsonObject();
            payload.add("subscription", sub);
            payload.add("event", event);
            try {
                send(socket, 0x1, frame("notification", "channel.chat.message", payload).toString().getBytes(StandardCharsets.UTF_8));
                sent++;
            } catch (IOException e) {
                // that session is gone
            }
        }
        return sent;
    }

    private static JsonObject frame(String type, String subscriptionType, JsonObject payload) {
        JsonObject metadata = new JsonObject();
        metadata.addProperty("message_id", UUID.randomUUID().toString());
        metadata.addProperty("message_type", type);
        metadata.addProperty("message_timestamp", Instant.now().toString());
        if (subscriptionType != null) {
            metadata.addProperty("subscription_type", subscriptionType);
            metadata.addProperty("subscription_version", "1");
        }
        JsonObject frame = new JsonObject();
        frame.add("metadata", metadata);
        frame.add("payload", payload);
        return frame;
    }
}
