package app.stream;

import android.net.Network;

import app.camera2.RelayClient;
import app.proto.WifiMessageHandler;

public final class ReconnectParams {
    public final RelayClient socket;
    public final long sessionId;
    public final int streamId;
    public final Network network;
    public final long startTime;
    public final String url;
    public final int width;
    public final int height;
    public final WifiMessageHandler.ServiceCallbacks listener;

    public ReconnectParams(int streamId,
                           int width, int height, long clientId, long streamStartTime, WifiMessageHandler.ServiceCallbacks logger, Network clientNetwork, String url, RelayClient s) {
        this.socket = s;
        this.sessionId = clientId;
        this.streamId = streamId;
        this.network = clientNetwork;
        this.startTime = streamStartTime;
        this.url = url;
        this.width = width;
        this.height = height;
        this.listener = logger;
    }
}
