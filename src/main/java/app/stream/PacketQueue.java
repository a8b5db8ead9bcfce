/*
 * Holds pending packets in a thread-safe blocking queue ordered by DataPacket.compareTo, so the
 * first packet taken is the smallest one.
 */
package app.stream;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;

public final class PacketQueue extends PriorityBlockingQueue<DataPacket> {
    public PacketQueue() {
        // 100 is only the initial capacity; the queue grows as packets are added.
        super(100, new Comparator() {
            @Override
            public final int compare(Object o1, Object o2) {
                return ((DataPacket) o1).compareTo((DataPacket) o2);
            }
        });
    }
}
