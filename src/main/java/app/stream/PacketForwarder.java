package app.stream;

import app.camera2.ConnectionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class PacketForwarder extends PacketForwarderBase {
    public static PacketForwarder primaryForwarder;
    public static PacketForwarder secondaryForwarder;
    public final ConnectionManager owner;
    public final PacketQueue packetQueue;
    public final byte role;
    public static AtomicLong primarySequence;
    public static AtomicLong secondarySequence;
    public static AtomicBoolean primaryActive;
    public static AtomicBoolean secondaryActive;
    public static final AtomicBoolean running = new AtomicBoolean(false);

    public final ConcurrentHashMap<Long, DataPacket> cache = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Long, PriorityBlockingQueue<DataPacket>> queuesByKey = new ConcurrentHashMap<>();
    public static synchronized PacketForwarder getForwarder(byte role) {
        return (role == 0) ? primaryForwarder : secondaryForwarder;
    }

    public static synchronized void stopAll() {
        running.set(false);

        if(PacketForwarder.primaryForwarder!=null){
            PacketForwarder.primaryForwarder.interrupt();
            PacketForwarder.primaryForwarder.reset();
        }
        if(PacketForwarder.secondaryForwarder!=null){
            PacketForwarder.secondaryForwarder.interrupt();
            PacketForwarder.secondaryForwarder.reset();
        }
    }
    public PacketForwarder(byte role) {

        packetQueue = new PacketQueue();
        primarySequence = new AtomicLong(0);
        secondarySequence = new AtomicLong(0);
        owner = ConnectionManager.instance.get();

        // role 0 registers as the primary (cellular) provider, role 1 as the secondary (wifi) one
        Forwarder provider = new Forwarder();
        if (role == 0) {
            owner.primaryForwarder = provider;
        } else if (role == 1) {
            owner.secondaryForwarder = provider;
        }
        this.role = role;
        this.setName("PacketForwarderMasterThread");
        if (role == 0) {
            this.setPriority(MAX_PRIORITY);
        } else if (role == 1) {
            this.setPriority(MAX_PRIORITY);
        }
    }

    /** The handle through which ConnectionManager takes this forwarder's packets. */
    public final class Forwarder {
        public final PacketForwarder outer = PacketForwarder.this;
    }

    public synchronized void reset() {
        cache.clear();
        packetQueue.clear();
        primarySequence.set(0);
        secondarySequence.set(0);
    }

    public ArrayList<DataPacket> takePackets(long sourceId,
                                             Collection<ConnectionManager.ClientSession> activeEntries,
                                             int count) throws InterruptedException {
        ArrayList<DataPacket> taken = new ArrayList<>();


        // Take batch from shared queue
        for (int i = 0; i < count; i++) {
            DataPacket next = packetQueue.take();
            if (next != null) {
                for (ConnectionManager.ClientSession entry : activeEntries) {
                    if (entry.clientId.get() != sourceId && sourceId != 0) {
                        if (!queuesByKey.containsKey(entry.clientId.get())) {
                            queuesByKey.put(entry.clientId.get(), new PriorityBlockingQueue<>());
                        }
                        PriorityBlockingQueue<DataPacket> queue = queuesByKey.get(entry.clientId.get());
                        queue.add(next); // append to the client's queue

                        // cap the per-client queue size
                        while (queue.size() > ConnectionManager.batchMultiplier) {
                            queue.remove(); // drop the head
                        }
                    }
                }
            }
            if (next != null) {
                taken.add(next);
            }
        }
        return taken;
    }

    @Override
    public void run() {
        super.run();

        running.set(true); // start as running
        while (running.get()) {
            try {
                long ts = System.currentTimeMillis();
                if (role == 0) {
                    if (ConnectionManager.paused || primaryActive.get()) {
                        owner.distributeToActive((byte) 0,
                                primarySequence.get(),
                                ts,
                                primaryActive.get());
                    }else{
                        secondaryActive.get();
                        owner.sendRoundRobin(primarySequence.get(),
                                ts,
                                primaryActive.get());
                        owner.broadcastToPeers(primarySequence.get(),
                                ts,
                                primaryActive.get());
                    }
                } else if (role == 1) {
                    owner.distributeToActive((byte) 1,
                            primarySequence.get(),
                            ts,
                            primaryActive.get());
                }

            } catch (InterruptedException e) {
                // just stop the loop
                running.set(false);
            }

        }
        // Clean up
        running.set(false);
    }
}
