// Stand-in for the streaming server's relay entry that a secondary device relays a primary's media to:
// a WebSocket on the control port, opened at /{session id}/{gateway id}/ for each relay link, and a UDP
// data port that takes the media packets, each prefixed with its gateway id. It keeps the links opened
// and the packets received. It listens on 127.0.0.1 only.
package standin;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public final class StreamServerStandIn {
    /** The paths of the relay links opened, as /{session id}/{gateway id}/. */
    public final List<String> links = new ArrayList<>();
    /** The datagrams received: the gateway id, then the packet as the relay sent it. */
    public final List<byte[]> packets = new ArrayList<>();
    private WebSocketServer control;
    private DatagramSocket data;

    /** Ports: 0 takes a free one. */
    public synchronized void start(int controlPort, int dataPort) throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        data = new DatagramSocket(new InetSocketAddress(local, dataPort));
        control = new WebSocketServer(new InetSocketAddress(local, controlPort)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                synchronized (links) {
                    links.add(handshake.getResourceDescriptor());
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
                synchronized (packets) {
                    packets.add(Arrays.copyOf(packet.getData(), packet.getLength()));
                }
            }
        }, "StreamServerStandIn");
        receiver.setDaemon(true);
        receiver.start();
        for (long end = System.currentTimeMillis() + 5000; control.getPort() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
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
