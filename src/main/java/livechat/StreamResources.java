/*
 * Bundles a channel with its stub for one try-with-resources block; closing shuts down only the
 * channel.
 */
package livechat;

import io.grpc.ManagedChannel;

/**
 * Class to hold resources to be closed together
 */
public final class StreamResources implements AutoCloseable {
    public final ManagedChannel channel;
    public final LiveChatStreamCalls.ListStub stub;

    public StreamResources(ManagedChannel channel, LiveChatStreamCalls.ListStub stub) {
        this.channel = channel;
        this.stub = stub;
    }

    @Override
    public final void close() {
        // shutdown starts an orderly shutdown and returns without waiting for in-flight calls to
        // finish.
        channel.shutdown();
    }
}
