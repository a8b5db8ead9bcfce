/*
 * Reacts to network changes for a MasterActivity's relay socket. A returning network schedules a
 * reconnect unless the socket is open or flagged connected. A lost network that matches the client
 * cancels the pending scheduled task and closes the socket.
 */
package obtetec.poc_3dinnotech.activity;

import android.net.Network;

import java.util.concurrent.Future;

import org.java_websocket.client.WebSocketClient;

import app.config.NetworkMonitor;
import app.camera2.RelayClient;

public final class MasterNetworkCallback implements NetworkMonitor.NetworkListener {
    public final MasterActivity activity;

    public MasterNetworkCallback(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetworkAvailable(Network network) {
        MasterActivity master = this.activity;
        RelayClient client = master.webSocketClient;
        // A reconnect is scheduled 100 ms later only when there is no client, or the client is
        // neither open nor flagged connected; an open socket or a set connected flag leaves things
        // as they are.
        if (client == null || !((WebSocketClient) client).isOpen()) {
            client = master.webSocketClient;
            if (client == null || !client.connected.get())
                master.scheduleReconnect(network, 100L);
        }
    }

    @Override
    public final void onNetworkLost(Network network) {
        MasterActivity master = this.activity;
        RelayClient client = master.webSocketClient;
        if (client != null && client.equals(network) && ((WebSocketClient) client).isOpen()) {
            // Any scheduled task is cancelled, interrupting it if it is running, before the socket
            // is closed; a null task is skipped.
            Future task = master.scheduledTask;
            if (task != null) {
                task.cancel(true);
            }

            master.webSocketClient.close();
        }
    }
}
