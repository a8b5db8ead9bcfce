/*
 * Receives UDP datagrams on a local port picked by stream id and passes each one to a
 * MediaPacketReader, tagged with that id and copied into a ByteBuffer of exactly its length. The
 * constructor binds the socket with a read timeout. run loops until the running flag reads false
 * after a delivery, or until receive fails.
 */
package app.camera2;

import app.media.AppContext;
import app.media.AppRunnable;
import stream.FrameSink;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DatagramReceiver extends Thread {
    public MediaPacketReader frameSink;
    public AtomicBoolean running;
    public final byte streamId;
    public DatagramSocket socket;

    public static final int DEFAULT_CHANNEL = 0;

    public DatagramReceiver(byte devId, MediaPacketReader frameSink) {
        this.frameSink = frameSink;
        this.running = new AtomicBoolean(false);
        this.streamId = devId;
        byte mainCh = 0;
        byte auxCh = 1;

        try {
            if(devId == mainCh) {
                auxCh = mainCh;
            }

            // Asks for a kernel receive buffer of bufferSize times bufferCount bytes.
            int buffCount = (int) FrameSink.bufferCount;
            // Channel 0 listens on 5000, any other channel on 5001
            this.socket = new DatagramSocket(5000 + auxCh);
            // After 3000 ms without data, receive throws SocketTimeoutException, which run handles
            // like any other I/O failure and so ends the loop.
            this.socket.setSoTimeout(3000);
            int bufSize = FrameSink.bufferSize;
            this.socket.setReceiveBufferSize(bufSize * buffCount);
        } catch (SocketException io) {
            // If the port cannot be bound, socket stays null and run returns at once.
            io.printStackTrace();
        }

        StringBuilder tag = new StringBuilder();
        tag.append("KiloviewConsumer ")
                .append(devId);
        this.setName(tag.toString());
    }

    public final void markRunning() {
        super.run();
        this.running.set(true);
    }

    @Override
    public final void run() {
        AtomicBoolean runFlag = this.running;
        byte id = this.streamId;
        MediaPacketReader reader = this.frameSink;
        if (this.socket == null) {
            return;
        }
        markRunning();

        while(true) {
            try {
                // A fresh array per packet; DatagramPacket truncates datagrams longer than 2048
                // bytes.
                byte[] buf = new byte[2048];

                DatagramPacket datagramPacket = new DatagramPacket(buf, 2048);
                DatagramSocket sock = this.socket;
                sock.receive(datagramPacket);

                int dataSize = datagramPacket.getLength();

                ByteBuffer bbuf = ByteBuffer.allocate((int) dataSize );

                byte[] pktData = datagramPacket.getData();
                int offset = 0;

                bbuf.put(pktData, offset, dataSize);
                Buffer buff = bbuf;
                offset = 0;

                // Moves the position back to 0 after the put, so the reader sees the payload from
                // its first byte.
                buff.position(offset);
                reader.processPacket(id, bbuf);
                // The flag is read only after a packet has been handed on, so clearing it alone
                // lets the loop run until the next packet or the 3-second timeout.
                if(!runFlag.get())
                    break;

            } catch (IOException ex) {
                ex.printStackTrace();
                // Only a failure while still running triggers the notice and cleanup; if a stopper
                // already cleared the flag and closed the socket, the catch only exits.
                if (runFlag.get()) {
                    if (id == DEFAULT_CHANNEL) {
                        reader.getClass();
                        AppContext appContext = AppHolder.app;
                        appContext.activityHolder.mainHandler.post(new AppRunnable(appContext));
                    }

                    runFlag.set(false);
                    interrupt();
                    socket.close();
                }

                String message = ex.toString();
                break;
            }
        }
    }
}
