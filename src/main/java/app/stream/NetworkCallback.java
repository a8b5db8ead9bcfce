package app.stream;

import android.net.Network;

import app.camera2.RelayClient;
import app.config.NetworkMonitor;
import app.proto.Messages;
import app.proto.WifiMessageHandler;

import java.util.List;
import java.util.Map;

public final class NetworkCallback implements NetworkMonitor.NetworkListener {
    public final int slot;
    public final List<Messages.ChannelInfo> entries;
    public final long startTime;
    public final RelayClient socket;
    public final WifiMessageHandler.ServiceCallbacks listener;


    public NetworkCallback(int slot, List<Messages.ChannelInfo> entries, long startTime, RelayClient socket, WifiMessageHandler.ServiceCallbacks listener) {
        this.slot = slot;
        this.entries = entries;
        this.startTime = startTime;
        this.socket = socket;
        this.listener = listener;
    }

    @Override
    public void onNetworkAvailable(Network newNetwork) {
        PacketForwarderSlave.connectAll(slot, newNetwork, entries, startTime, socket, listener);
    }

    @Override
    public void onNetworkLost(Network lost) {
        // disconnect every session bound to the lost network
        for (Map.Entry<Long, PacketForwarderSlave.ForwarderEntry> entry : PacketForwarderSlave.slaves.entrySet()) {
            long clientId = entry.getKey();
            Network currentNet = entry.getValue().network;

            if (currentNet != null && currentNet.equals(lost)) {
                PacketForwarderSlave.disconnect(clientId);
            }


        }
    }
}
