package app.media;

import java.nio.ByteBuffer;

/**
 * What a receiver needs to show a stream's video: its session's time stamp, size and rotation. On
 * the wire it takes 20 bytes: the time stamp (8), then width, height and rotation (4 each).
 */
public final class FrameMetaData {
    public static final int SIZE = 20;

    public final long timestamp;
    public final int width;
    public final int height;
    public final int rotation;

    public FrameMetaData(int width, int rotation, int height, long timestamp) {
        this.width = width;
        this.rotation = rotation;
        this.height = height;
        this.timestamp = timestamp;
    }

    public FrameMetaData(FrameMetaData other) {
        this(other.width, other.rotation, other.height, other.timestamp);
    }

    /** The 20 bytes, positioned at 0 for reading. */
    public ByteBuffer toByteBuffer() {
        ByteBuffer buffer = ByteBuffer.allocate(SIZE);
        buffer.putLong(timestamp);
        buffer.putInt(width);
        buffer.putInt(height);
        buffer.putInt(rotation);
        buffer.flip();
        return buffer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FrameMetaData)) return false;
        FrameMetaData that = (FrameMetaData) o;
        return timestamp == that.timestamp && width == that.width && height == that.height && rotation == that.rotation;
    }

    @Override
    public int hashCode() {
        int result = (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + rotation;
        return result;
    }
}
