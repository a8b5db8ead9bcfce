package stream;

import android.media.MediaCodec;
import android.util.Size;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import com.google.common.util.concurrent.AtomicDouble;

import app.camera2.ConnectionManager;
import app.media.FrameMetaData;
import app.stream.DataPacket;
import app.stream.PacketForwarder;
import camera.video.VideoConfig;
import camera.video.VideoFormats;
import video.BitrateController;

/**
 * Where encoded frames go on their way to the secondary devices, live (RecorderController) or from
 * a session file (StoreForwardReader). Each frame is cut into DataPackets of at most
 * maxPacketDataSize payload bytes and queued on the primary PacketForwarder, from which
 * ConnectionManager hands them out. create makes the new sink current and starts the primary
 * forwarder when none runs; close stops the forwarders.
 */
public final class FrameSink {
    /** Payload bytes per packet, so a packet with its header fits one UDP datagram. */
    public static int maxPacketDataSize = 1200;
    /** Size of one receive buffer, as PortForwarder's. */
    public static int bufferSize = 2048;
    /** Receive buffers a datagram socket holds. */
    public static long bufferCount = 64;
    public static int minAveragedPacketsPerSecondary;

    private static FrameSink instance;

    public final boolean fromFile;
    /** How often each packet goes out (VideoConfig.shift transmissions), at least once. */
    public final double scale;
    /** The bits per second the link may carry: the encoder's bitrate. */
    public final AtomicLong capacity = new AtomicLong(VideoConfig.bitrate);
    /** Frames per second a session file is read back and sent at (StoreForwardThread). */
    public final AtomicDouble rate = new AtomicDouble(VideoConfig.frameRate);
    public final AtomicLong nextSequence = new AtomicLong(0);
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public FrameSink(boolean fromFile) {
        this.fromFile = fromFile;
        this.scale = Math.max(1, VideoConfig.shift);
    }

    /**
     * The flags go out with every batch of packets (ConnectionManager.packetFlags).
     */
    public static synchronized FrameSink create(int flags, boolean fromFile) {
        ConnectionManager.packetFlags = (short) flags;
        FrameSink sink = new FrameSink(fromFile);
        instance = sink;
        if (PacketForwarder.primaryForwarder == null && ConnectionManager.instance.get() != null) {
            PacketForwarder.primaryActive = new AtomicBoolean(true);
            PacketForwarder.secondaryActive = new AtomicBoolean(false);
            PacketForwarder forwarder = new PacketForwarder((byte) 0);
            PacketForwarder.primaryForwarder = forwarder;
            forwarder.start();
        }
        return sink;
    }

    public static synchronized FrameSink getInstance() {
        return instance;
    }

    /**
     * Returns false when the sink is closed or no forwarder runs. A live frame gets the next
     * sequence number; a frame read back from a session file keeps its own. All packets of one
     * frame share its sequence and time stamp; priority is the packet's index within the frame
     * and offset its first byte. A key frame's first packet carries the stream's size as encoded
     * (upright) and the session's time stamp, which the streaming server gives back once it has
     * sufficient data. With a bitrate controller, capacity follows its current bitrate.
     */
    public final boolean send(EncodedFrame frame, BitrateController controller) {
        PacketForwarder forwarder = PacketForwarder.primaryForwarder;
        if (closed.get() || forwarder == null) {
            return false;
        }
        if (controller != null && controller.currentBitrate != null) {
            capacity.set(controller.currentBitrate.get());
        }
        long sequence = fromFile ? frame.sequence : nextSequence.getAndIncrement();
        int index = 0;
        for (int offset = 0; offset < frame.size; offset += maxPacketDataSize) {
            int length = Math.min(maxPacketDataSize, frame.size - offset);
            DataPacket packet = new DataPacket();
            packet.sequence = sequence;
            packet.packetType = frame.type;
            packet.timestamp = frame.timestampUs;
            packet.priority = index++;
            packet.flags = frame.flags;
            packet.offset = offset;
            packet.payloadLength = length;
            packet.payload = Arrays.copyOfRange(frame.payload, offset, offset + length);
            if (offset == 0 && frame.type == 0 && (frame.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                Size size = VideoFormats.getOutputSize();
                packet.mediaInfo = new FrameMetaData(size.getWidth(), 0, size.getHeight(), frame.sessionId);
            }
            forwarder.packetQueue.add(packet);
        }
        return true;
    }

    public final synchronized void close() {
        if (closed.getAndSet(true)) {
            return;
        }
        synchronized (FrameSink.class) {
            if (instance == this) {
                instance = null;
            }
            PacketForwarder.stopAll();
            PacketForwarder.primaryForwarder = null;
            PacketForwarder.secondaryForwarder = null;
        }
    }
}
