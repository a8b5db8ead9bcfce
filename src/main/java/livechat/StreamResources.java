package livechat;

import o1.A0_2;

/**
 * Class to hold resources to be closed together
 */
public final class StreamResources implements AutoCloseable {
    public final A0_2 channel;
    public final LiveChatStreamCalls.ListStub stub;

    public StreamResources(A0_2 channel, LiveChatStreamCalls.ListStub stub) {
        this.channel = channel;
        this.stub = stub;
    }

    @Override
    public final void close() {
        // Only the channel is shut down; the stub itself is left untouched.
        channel.h();
    }
}
