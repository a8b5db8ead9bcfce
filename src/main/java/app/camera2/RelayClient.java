package app.camera2;

import android.net.Network;

import java.net.InetAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket link to the streaming server or to a relay, bound to one network. Its events go to a
 * Listener; binary messages are passed on as they arrive.
 */
public class RelayClient extends WebSocketClient {
    /** Events of one relay link. */
    public interface Listener {
        void onConnected(InetAddress address);

        void onData(ByteBuffer buffer);

        void onDisconnected(String cause);

        void onError(Exception e);
    }

    /** True from the handshake until the link closes. */
    public final AtomicBoolean connected = new AtomicBoolean();
    /** The network whose socket carries the link; null for the default network. */
    public final Network network;
    public final Listener listener;

    public RelayClient(URI uri, Network network, Listener listener) {
        super(uri);
        this.network = network;
        this.listener = listener;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        connected.set(true);
        listener.onConnected(getRemoteSocketAddress().getAddress());
    }

    @Override
    public void onMessage(String message) {
        // The relay speaks binary only.
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        listener.onData(bytes);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        connected.set(false);
        listener.onDisconnected(reason);
    }

    @Override
    public void onError(Exception ex) {
        listener.onError(ex);
    }

    /**
     * A link also equals the Network it is bound to, so a lost network finds the link it carries.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return network != null && network.equals(other);
    }

    @Override
    public int hashCode() {
        return network != null ? network.hashCode() : System.identityHashCode(this);
    }
}
