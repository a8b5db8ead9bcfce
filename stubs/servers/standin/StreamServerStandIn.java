// Stand-in for the streaming server's relay entry that a secondary device relays a primary's media to:
// a WebSocket on the control port, opened at /{session id}/{gateway id}/ for each relay link, and a UDP
// data port that takes the media packets, each prefixed with its gateway id. It keeps the links opened
// and the packets received, and once a link has brought a key frame's media info it tells that link it
// has sufficient data of the session the info names (message 3). It listens on 127.0.0.1 only.
package standin;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import app.stream.DataPacket;

public final class StreamServerStandIn {
    /** The paths of the relay links opened, as /{session id}/{gateway id}/. */
    public final List<String> links = new ArrayList<>();
    /** The datagrams received: the gateway id, then the packet as the relay sent it. */
    public final List<byte[]> packets = new ArrayList<>();
    /** Each link's socket and the session it was last told of, by gateway id. */
    private final Map<Long, WebSocket> sockets = new HashMap<>();
    private final Map<Long, Long> told = new HashMap<>();
    private WebSocketServer control;
    private DatagramSocket data;

    /** Ports: 0 takes a free one. */
    public synchronized void start(int controlPort, int dataPort) throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        data = new DatagramSocket(new InetSocketAddress(local, dataPort));
        control = new WebSocketServer(new InetSocketAddress(local, controlPort)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                String path = handshake.getResourceDescriptor();
                synchronized (links) {
                    links.add(path);
                }
                String[] parts = path.split("/");
                synchronized (sockets) {
                    sockets.put(Long.parseLong(parts[2]), conn);
                }
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
            }

            @Override
            public void onMessage(WebSocket conn, ByteBuffer message) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        control.setReuseAddr(true);
        control.start();
        final DatagramSocket socket = data;
        Thread receiver = new Thread(() -> {
            byte[] buffer = new byte[65536];
            while (!socket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (Exception e) {
                    return;
                }
                byte[] received = Arrays.copyOf(packet.getData(), packet.getLength());
                synchronized (packets) {
                    packets.add(received);
                }
                ByteBuffer datagram = ByteBuffer.wrap(received);
                long gateway = datagram.getLong();
                DataPacket media = DataPacket.read(datagram);
                if (media.mediaInfo != null) {
                    tellSufficientData(gateway, media.mediaInfo.timestamp);
                }
            }
        }, "StreamServerStandIn");
        receiver.setDaemon(true);
        receiver.start();
        for (long end = System.currentTimeMillis() + 5000; control.getPort() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
    }

    /** Message 3: the gateway id, then the session's time stamp; once per session and link. */
    private void tellSufficientData(long gateway, long session) {
        WebSocket conn;
        synchronized (sockets) {
            conn = sockets.get(gateway);
            if (conn == null || !conn.isOpen() || Long.valueOf(session).equals(told.put(gateway, session))) {
                return;
            }
        }
        conn.send(ByteBuffer.allocate(18).putShort((short) 3).putLong(gateway).putLong(session).array());
    }

    public int controlPort() {
        return control.getPort();
    }

    public int dataPort() {
        return data.getLocalPort();
    }

    public void stop() throws InterruptedException {
        if (control != null) {
            control.stop();
        }
        if (data != null) {
            data.close();
        }
    }
}
