package app.stream;

public final class ReconnectTask implements Runnable {
    public final ReconnectParams params;

    public ReconnectTask(ReconnectParams params) {
        this.params = params;
    }

    @Override
    public void run() {
        PacketForwarderSlave.connect(params.streamId,
                params.width,
                params.height,
                params.startTime,
                params.sessionId,
                params.listener,
                params.network,
                params.url,
                params.socket);
    }
}
