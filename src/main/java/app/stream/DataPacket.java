package app.stream;

import app.media.FrameMetaData;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public final class DataPacket implements Comparable<DataPacket> {
    public byte packetType;
    public boolean sent;
    public long sequence;
    public long timestamp;
    public int priority;
    public int flags;
    public long offset;
    public int payloadLength;
    public byte[] payload;
    public FrameMetaData mediaInfo;
    public boolean acknowledged;
    public ArrayList<Long> lossRecords;
    public boolean urgent;

    public DataPacket() {
        lossRecords = new ArrayList<>();
    }

    public DataPacket(int i) {
        lossRecords = new ArrayList<>();
    }

    public static DataPacket read(ByteBuffer bb) {
        DataPacket dp = new DataPacket();

        dp.sequence = bb.getLong();
        dp.packetType = bb.get();
        dp.timestamp = bb.getLong();
        dp.priority = bb.getInt();
        dp.flags = bb.getInt();
        dp.offset = bb.getLong();

        bb.get(); // loss-record count, not used here
        dp.payloadLength = bb.getInt(); // payload length

        boolean hasMetaData = bb.get() > 0;

        // optional 20-byte frame metadata
        if (hasMetaData) {
            byte[] metaBuffer = new byte[20];
            bb.get(metaBuffer);
            ByteBuffer metaBuf = ByteBuffer.wrap(metaBuffer);
            ((Buffer) metaBuf).position(0);
            long timestamp = metaBuf.getLong();
            int width = metaBuf.getInt();
            int height = metaBuf.getInt();
            int rotation = metaBuf.getInt();

            dp.mediaInfo = new FrameMetaData(width, rotation, height, timestamp);
        }

        if (dp.payloadLength < 0 || dp.payloadLength > bb.remaining()) {
            throw new BufferUnderflowException();
        }
        dp.payload = new byte[dp.payloadLength];
        bb.get(dp.payload);

        return dp;
    }

    @Override
    public int compareTo(DataPacket o) {
        if (this.urgent && !o.urgent) return -1;
        if (!this.urgent && o.urgent) return 1;
        if (this.timestamp < o.timestamp) return -1;
        if (this.timestamp > o.timestamp) return 1;
        if (this.priority < o.priority) return -1;
        if (this.priority > o.priority) return 1;
        return 0;
    }

    public int size() {
        return 39
                + payload.length
                + ((mediaInfo == null) ? 0 : mediaInfo.toByteBuffer().capacity());
    }

    public ByteBuffer toByteBuffer() {
        ByteBuffer bb = ByteBuffer.allocate(size());
        bb.putLong(sequence);             // 8
        bb.put(packetType);               // 1
        bb.putLong(timestamp);            // 8
        bb.putInt(priority);              // 4
        bb.putInt(flags);                 // 4
        bb.putLong(offset);               // 8
        bb.put((byte) lossRecords.size());// 1

        bb.putInt(payloadLength);         // 4
        if (mediaInfo != null) {
            bb.put((byte) 1);
            bb.put(mediaInfo.toByteBuffer());
        } else {
            bb.put((byte) 0);
        }
        bb.put(payload);
        ((Buffer) bb).position(0);
        return bb;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataPacket)) return false;

        DataPacket that = (DataPacket) o;

        if (sequence != that.sequence) return false;
        if (packetType != that.packetType) return false;
        if (timestamp != that.timestamp) return false;
        if (priority != that.priority) return false;
        if (flags != that.flags) return false;
        if (offset != that.offset) return false;
        if (!Arrays.equals(payload, that.payload)) return false;
        return mediaInfo != null ? mediaInfo.equals(that.mediaInfo) : that.mediaInfo == null;
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(payload);
        result = 31 * result + (int) (sequence ^ (sequence >>> 32));
        result = 31 * result + (int) packetType;
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + priority;
        result = 31 * result + flags;
        result = 31 * result + (int) (offset ^ (offset >>> 32));
        result = 31 * result + (mediaInfo != null ? mediaInfo.hashCode() : 0);
        return result;
    }
}
