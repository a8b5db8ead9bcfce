package app.camera2;

import android.util.Log;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import app.config.AppPreferences;
import app.proto.Messages;
import obtetec.poc_3dinnotech.activity.ClientAddressTask;
import obtetec.poc_3dinnotech.activity.MasterActivity;

/**
 * The primary's server for its secondary devices. A secondary found through DiscoveryThread's
 * broadcast connects here; it gets one relay session per network kind (0 cellular, 1 Wi-Fi) in
 * the ConnectionManager, each pointing at the streaming server, and the session config once it
 * is trusted. It reports its status, the relay sessions it brought up or lost, and what the
 * streaming server told its relays.
 */
public final class MasterLinkServer extends WebSocketServer {
    public static final String TAG = "MasterLinkServer";
    /** The port secondaries connect to. */
    public static final int PORT = 1112;
    /** The network kinds a secondary relays over. */
    public static final int[] NETWORK_KINDS = {0, 1};

    public final MasterActivity activity;

    public MasterLinkServer(MasterActivity activity) {
        super(new InetSocketAddress(PORT));
        this.activity = activity;
        setReuseAddr(true);
    }

    @Override
    public void onStart() {
        Log.i(TAG, "listening on " + PORT);
    }

    /**
     * Trusted addresses get their session config at once, ignored ones are closed, and any other
     * address waits for the trust dialog.
     */
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        InetAddress address = conn.getRemoteSocketAddress().getAddress();
        String host = address.getHostAddress();
        AppPreferences prefs = AppPreferences.getInstance();
        if (prefs.getIgnoredDevices().contains(host)) {
            conn.close();
            return;
        }
        ConnectionManager manager = activity.connectionManager;
        for (int kind : NETWORK_KINDS) {
            manager.addClient(host, conn, prefs.getStreamServerAddress(), prefs.getStreamServerPortCtl(),
                    prefs.getStreamServerPortData(), kind, true);
        }
        if (prefs.getTrustedDevices().contains(host)) {
            manager.sendConfig(conn);
        } else {
            activity.scheduler.execute(new ClientAddressTask(activity.remoteMessageHandler, conn));
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        // Secondaries send binary envelopes only.
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        Messages.Envelope2 envelope;
        try {
            envelope = Messages.Envelope2.parseFrom(message.duplicate());
        } catch (Exception e) {
            Log.e(TAG, "bad envelope from " + conn.getRemoteSocketAddress(), e);
            return;
        }
        ConnectionManager manager = activity.connectionManager;
        switch (envelope.getType()) {
            case TYPE_STATUS:
                Messages.DeviceInfo info = envelope.deviceInfo != null ? envelope.deviceInfo : Messages.DeviceInfo.DEFAULT_INSTANCE;
                manager.updateClientInfo(conn, Messages.ClientPlatform.forNumber(info.platform), info.name, info.name,
                        0, 0, 0, 0, null, false);
                break;
            case TYPE_ACTIVATE:
                if (envelope.close != null) {
                    manager.markActive(envelope.close.value);
                }
                break;
            case TYPE_DEACTIVATE:
                if (envelope.close != null) {
                    manager.markInactive(envelope.close.value);
                }
                break;
            case UNRECOGNIZED:
                // A relay's word from the streaming server: with sufficient data of the running
                // session, that session's stop timeout ends.
                try {
                    Messages.Envelope report = Messages.Envelope.parseFrom(message);
                    if (report.getType() == Messages.MessageType.TYPE_SUFFICIENT_DATA && report.tick != null) {
                        activity.session.cancelStopTimeout(report.tick.value);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "bad report from " + conn.getRemoteSocketAddress(), e);
                }
                break;
            default:
                break;
        }
    }

    /** The secondary's sessions end with its socket. */
    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        ConnectionManager manager = activity.connectionManager;
        ArrayList<Long> ids = new ArrayList<>();
        for (ConnectionManager.ClientSession session : (Collection<ConnectionManager.ClientSession>) manager.clients.values()) {
            if (session.socket == conn) {
                ids.add(session.clientId.get());
            }
        }
        for (Long id : ids) {
            manager.markInactive(id);
            manager.clients.remove(id);
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        Log.e(TAG, "link error", ex);
    }

    /** Stops listening and closes every secondary's socket. */
    @Override
    public void stop() {
        try {
            super.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
