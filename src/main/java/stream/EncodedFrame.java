package stream;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One encoded video or audio frame on its way to the frame sink or the session file. In the file
 * a frame is a record of sequence (8), type (1), tag (8), time stamp (8), size (4) and payload.
 */
public final class EncodedFrame implements Comparable<EncodedFrame> {
    /** Marks a video record in the session file ("VIDEO___"). */
    public static final long VIDEO_TAG = 0x564944454F5F5F5FL;
    /** Marks an audio record in the session file ("AUDIO___"). */
    public static final long AUDIO_TAG = 0x415544494F5F5F5FL;
    /** Bytes before the payload in a session file record. */
    public static final int HEADER_SIZE = 29;

    /** 0 for video, 1 for audio. */
    public final byte type;
    public final byte[] payload;
    public final int size;
    /** Presentation time in microseconds. */
    public long timestampUs;
    /** MediaCodec buffer flags, e.g. key frame. */
    public final int flags;
    public final int offset;
    /** Count of frames of this type in the session. */
    public final long frameIndex;
    /** The session, named by its start time. */
    public final long sessionId;
    /** Position in the session file; also the key under which a sent frame awaits its ack. */
    public long sequence;
    /** When the frame was last handed to the sink, in ms. */
    public long sentTime;

    public EncodedFrame(byte[] payload, long timestampUs, int size, int flags, int offset, byte type, long frameIndex, long sessionId) {
        this.payload = payload;
        this.timestampUs = timestampUs;
        this.size = size;
        this.flags = flags;
        this.offset = offset;
        this.type = type;
        this.frameIndex = frameIndex;
        this.sessionId = sessionId;
    }

    public EncodedFrame(byte[] data, MediaCodec.BufferInfo info, byte type, long frameIndex, long sessionId) {
        this(data, info.presentationTimeUs, data.length, info.flags, info.offset, type, frameIndex, sessionId);
    }

    /**
     * Reads one session file record, from the start of the buffer. The tag is not checked: the
     * type byte decides.
     */
    public static EncodedFrame parse(ByteBuffer buffer, long sessionId) {
        buffer.rewind();
        long sequence = buffer.getLong();
        byte type = buffer.get();
        buffer.getLong();
        long timestampUs = buffer.getLong();
        int size = buffer.getInt();
        byte[] payload = new byte[size];
        buffer.get(payload);
        EncodedFrame frame = new EncodedFrame(payload, timestampUs, size, 0, 0, type, sequence, sessionId);
        frame.sequence = sequence;
        return frame;
    }

    /** Older frames first, so resends go out in the order they were written. */
    @Override
    public int compareTo(EncodedFrame other) {
        return Long.compare(sequence, other.sequence);
    }
}
