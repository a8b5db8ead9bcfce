/*
 * Turns incoming packets into whole encoded frames for the recorder. Each packet is an 8-byte
 * header followed by a payload. Audio timestamps are rebuilt from sequence numbers against an
 * anchor kept across calls, and the first packet of each video frame is classified by its H.264
 * NAL type. Packets are chained with their neighbours by sequence number in a per-stream window. A
 * chain is dispatched once it runs from a start-flagged packet to an end-flagged one. Nothing is
 * kept until an SPS has set the camera's running flag.
 */
package app.camera2;

import stream.EncodedFrame;
import app.media.RecorderController;

import java.nio.ByteBuffer;
import java.util.Iterator;

import obtetec.poc_3dinnotech.activity.MasterActivity;

/**
 * 读取数据包
 */
public final class MediaPacketReader {
    public final PortForwarder camera;
    /**
     * ptsOffset and referencePts are the audio anchor: the timestamp and the sequence number of
     * the packet used as the base. lastPts holds the previous audio sequence number, and gapCount
     * counts consecutive audio packets outside the tolerance.
     */
    public long ptsOffset;
    public long referencePts;
    public long lastPts;
    public int gapCount;

    public MediaPacketReader(PortForwarder camera) {
        this.camera = camera;
        // A value of -1 marks the audio anchor and the previous sequence number as not yet set.
        this.referencePts = -1L;
        this.lastPts = -1L;
        this.gapCount = 0;
    }

    /**
     * 处理数据包
     *
     * @param payloadType 负载类型
     * @param buffer      数据包
     */
    public final void processPacket(byte payloadType, ByteBuffer buffer) {
        PortForwarder.PacketWindow window;
        long pts;
        long seq;
        byte[] payload;

        long voideNal7 = 10000L;
        long videoNal8 = 5000L;

        // 解析包头
        long number = buffer.getLong();
        // Header layout: bits 32–63 hold the timestamp, multiplied by 1000 here; bits 16–31 hold
        // the sequence number; bit 15 is the start flag; bit 14 is the end flag; the low 11 bits
        // are the payload length, at most 2047. The masks remove any sign extension from the
        // arithmetic shifts.
        pts = ((number >> 32) & 0xffffffffL) * 1000;    // presentation timestamp
        seq = (number >> 16) & 0xffffL;                 // sequence number
        boolean start = (number >> 8 & 0x80L) > 0L;     // start flag
        boolean end = (number >> 8 & 0x40L) > 0L;       // end flag
        long length = number & 0x7ffL;                  // payload length

        // The buffer must still hold length bytes after the header, otherwise get throws
        // BufferUnderflowException.
        payload = new byte[(int) length];               // payload bytes
        buffer.get(payload);                            // read payload

        int naluType = 0;
        PortForwarder f = camera;

        if (payloadType == 1) { // 音频包
            //
            //  referencePts初始化只执行一次
            //
            if (referencePts == -1L) {
                // The first audio packet becomes the anchor, and expected timestamps are counted
                // from it.
                referencePts = seq;
                ptsOffset = pts;
            }
            //
            // 序号回绕时调整referencePts
            if (seq - lastPts < (-32767L)) {
                // A sequence number more than 32767 below the previous one is treated as a
                // wraparound. The anchor is lowered by maxSequence so that seq - referencePts
                // keeps growing.
                referencePts -= f.maxSequence;
            }
            lastPts = seq;
            // Each sequence step adds 21333.33 to the anchor timestamp. For example, 3 packets
            // after the anchor give ptsOffset + 64000.
            long expected = (long) (21333.333333333332 * (seq - referencePts) + ptsOffset);
            long gap = pts - expected;

            //
            // 误差在范围内时清零计数
            //
            // 连续超出误差范围50次以上后，采用pts，纠正referencePts
            //
            if (gap > 100000L || gap < -100000L) {
                // Only the 51st consecutive packet off by more than 100000 moves the anchor to the
                // current packet; one packet inside the tolerance resets the count.
                if (++gapCount > 50) {
                    referencePts = seq;
                    ptsOffset = pts;
                    //
                    // 上报音频pts纠正
                    //
                    MasterActivity activity = AppHolder.app.recorder.masterActivity;
                    if (activity != null) {
                        activity.sendSessionMessage((short) 0x3, (short) 0x6, "correcting audio pts. gap: " + gap);
                    }
                }
            } else {
                gapCount = 0;
            }
            // The audio timestamp is always replaced by the computed value. On a re-anchoring
            // packet this is the value computed from the old anchor.
            pts = expected;
        } else { // 视频包
            //
            // video naluType
            if (start && payloadType == 0) {
                // Only the start packet of a frame with payload type 0 is classified, using the
                // low 5 bits of its first byte (the H.264 NAL type). SPS (7) and PPS (8) map to 2,
                // IDR (5) maps to 1, and everything else maps to 0.
                naluType = payload[0] & 0x1f;

                if (naluType == 7) {            // SPS
                    // The SPS turns on the running flag that lets frames through below. Its
                    // timestamp is moved 10000 earlier, and the PPS timestamp 5000 earlier.
                    f.running.set(true);
                    naluType = 2;
                    pts -= voideNal7;
                } else if (naluType == 8) {     // PPS
                    f.connected.set(true);
                    naluType = 2;
                    pts -= videoNal8;
                } else if (naluType == 5) {     // IDR
                    naluType = 1;
                } else {
                    naluType = 0;
                }
            }
        }

        if (f.running.get()) {
            FrameInfo frameInfo = new FrameInfo();
            frameInfo.frameType = payloadType;
            frameInfo.timestamp = pts;
            frameInfo.serialNumber = seq;
            frameInfo.startFlag = start;
            frameInfo.endFlag = end;
            frameInfo.keyFrame = naluType;
            frameInfo.duration = length;
            frameInfo.payload = payload;

            // Payload type 0 uses the primary window and every other type uses the secondary
            // window, so sequence numbers from the two streams never mix.
            window = payloadType == 0 ? f.primaryWindow : f.secondaryWindow;

            //
            //  计算相邻的下一个和上一个序号
            //
            long next = seq + 1;
            // Neighbours wrap within 0..maxSequence: if seq equals maxSequence, next becomes 0,
            // and if seq is 0, previous becomes maxSequence.
            if (next > f.maxSequence) {
                next -= (f.maxSequence + 1);
            }
            long previous = seq - 1;
            if (previous < 0) {
                previous += (f.maxSequence + 1);
            }

            // The window maps the first and last sequence numbers of each incomplete chain to that
            // chain. A packet joins a chain that ends just before it without an end flag, or one
            // that starts just after it without a start flag.
            PortForwarder.FrameChain chain = null;
            if (window.containsKey(previous) && !((FrameInfo) window.get(previous).getLast()).endFlag
                    || window.containsKey(next) && !((FrameInfo) window.get(next).getFirst()).startFlag) {
                if (window.containsKey(previous) && !((FrameInfo) window.get(previous).getLast()).endFlag) {
                    chain = window.get(previous);
                    // Both old end keys are removed before the chain grows, because its ends
                    // change; the new ends are stored again below if the chain is still
                    // incomplete.
                    window.remove(((FrameInfo) chain.getFirst()).serialNumber);
                    window.remove(((FrameInfo) chain.getLast()).serialNumber);
                    chain.addLast(frameInfo);
                }
                if (window.containsKey(next) && !((FrameInfo) window.get(next).getFirst()).startFlag) {
                    chain = window.get(next);
                    window.remove(((FrameInfo) chain.getFirst()).serialNumber);
                    window.remove(((FrameInfo) chain.getLast()).serialNumber);
                    chain.addFirst(frameInfo);
                }
            } else {
                // With no open neighbour the packet starts its own chain. A packet with both flags
                // set is therefore a complete frame at once.
                chain = f.new FrameChain();
                chain.add(frameInfo);
            }

            if (chain != null) {
                if (((FrameInfo) chain.getFirst()).startFlag && ((FrameInfo) chain.getLast()).endFlag) {
                    //
                    // 帧chain，start，end两个包已经齐全，建立字节缓冲区
                    //
                    byte frameType = ((FrameInfo) chain.getFirst()).frameType;
                    byte[] header = f.nalStartCode;
                    int totalLength = 0;
                    Iterator ir = chain.iterator();

                    while (ir.hasNext()) {
                        // The frame size is the sum of the payload lengths read from the headers.
                        totalLength = (int) ((long) totalLength + ((FrameInfo) ir.next()).duration);
                    }

                    // Only video gets the NAL start code prepended, e.g. three 1000-byte packets with an
                    // h-byte header need 3000 + h bytes.
                    ByteBuffer byteBuffer = frameType == 0 ? ByteBuffer.allocate(totalLength + header.length) : ByteBuffer.allocate(totalLength);
                    if (frameType == 0) {
                        byteBuffer.put(header);
                    }
                    ir = chain.iterator();

                    while (ir.hasNext()) {
                        FrameInfo info = (FrameInfo) ir.next();
                        byteBuffer.put(info.payload);
                    }

                    FrameInfo info2 = (FrameInfo) chain.getFirst();
                    chain.size();

                    RecorderController recorder = AppHolder.app.recorder;
                    byte[] bytes = byteBuffer.array();
                    // The timestamp, key-frame code and type come from the first packet. Video and
                    // audio frames each take the next number from their own counter in the
                    // recorder.
                    EncodedFrame encodedFrame = new EncodedFrame(bytes, info2.timestamp, bytes.length, info2.keyFrame, 0, info2.frameType,
                            frameType == 0 ? recorder.videoFrameIndex.getAndIncrement() : recorder.audioFrameIndex.getAndIncrement(),
                            recorder.startTimeNs);
                    RecorderController.dispatchPacket(recorder, encodedFrame);
                } else {
                    // An incomplete chain is stored under both of its end numbers. For a single
                    // packet both keys are the same, so it is stored once.
                    window.put(((FrameInfo) chain.getFirst()).serialNumber, chain);
                    window.put(((FrameInfo) chain.getLast()).serialNumber, chain);
                }
            }
        }
    }
}
