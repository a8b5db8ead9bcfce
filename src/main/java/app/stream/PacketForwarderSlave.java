/*
 * Sends media packets to gateways over UDP, with one forwarder thread for video and one for audio
 * per gateway, plus timed re-sends and redundant copies. Static state (the slaves map,
 * pendingRequests and the retry settings) is shared by every forwarder. startForwarding either
 * connects at once or registers a NetworkMonitor for the service type, and connect builds a relay
 * client and UDP socket pair and stores a new forwarder pair for the gateway. Callers feed packets
 * through enqueueAll. Each thread's run loop sends new packets with pollNext, then re-sends stale
 * ones with sendBatch until shutdown interrupts it.
 */
package app.stream;

import app.proto.Messages;
import app.proto.WifiMessageHandler.ServiceCallbacks;
import app.audio.meter.AudioMeter;
import app.config.NetworkMonitor;
import app.status.ConnectionState;
import app.camera2.RelayClient;
import app.media.FrameMetaData;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import obtetec.poc_3dinnotech.service.OmnistreamService.ServiceBinder;

public final class PacketForwarderSlave extends Thread {
    public static final String threadTag = "PacketForwarderSlaveThread";
    /**
     * Keyed by gateway id, holding that gateway's video and audio forwarders, which share one
     * socket pair.
     */
    public static final ConcurrentHashMap<Long, ForwarderEntry> slaves = new ConcurrentHashMap<>();
    public static final AtomicBoolean enabled = new AtomicBoolean(true);
    public static final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();
    /**
     * One NetworkMonitor per service type still waiting for a network, so a repeated request for
     * the same type registers nothing new.
     */
    public static final ConcurrentHashMap<Integer, NetworkMonitor> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Zero turns off the re-send pass in sendBatch; tracked packets are then dropped from tracking.
     */
    public static short maxLatencyMillis;
    /**
     * Upper bound on send attempts per packet, counted as entries in lossRecords; with 2, a packet
     * gets its first send and one re-send, and the third attempt is refused.
     */
    public static short maxRetries = 2;
    public static AtomicLong latestSessionId = new AtomicLong(-1L);
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AudioMeter stats;
    public final RelayClient webSocket;
    public final Pair<RelayClient, DatagramSocket> sockets;
    public final PacketQueue sendQueue;
    /**
     * Packets that have been sent, in the order of their latest send, so sendBatch can stop at the
     * first one that is still recent.
     */
    public final ConcurrentLinkedQueue<DataPacket> pendingQueue;
    /**
     * Keyed by (timestamp, priority); pollNext uses it to skip a packet whose key is already being
     * tracked.
     */
    public final ConcurrentHashMap<Pair<Long, Integer>, DataPacket> inFlight;
    public final AtomicLong bytesQueued;
    public final AtomicLong packetsQueued;
    public final byte packetType;
    public final InetAddress address;
    public final long gatewayId;
    public final int port;
    /**
     * Starts at zero, so the first idle poll of a video forwarder with an open relay sends a ping
     * at once.
     */
    public long lastPingTime;

    public PacketForwarderSlave(long gatewayId, String address, int port,
                                RelayClient webSocket, Pair<RelayClient, DatagramSocket> sockets,
                                byte packetType) {
        // When the host can't be resolved, the exception is printed and address stays null.
        InetAddress resolved = null;
        try {
            resolved = InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        this.address = resolved;
        this.port = port;
        this.gatewayId = gatewayId;
        this.sockets = sockets;
        this.webSocket = webSocket;
        this.bytesQueued = new AtomicLong(0);
        this.packetsQueued = new AtomicLong(0);
        this.sendQueue = new PacketQueue();
        this.pendingQueue = new ConcurrentLinkedQueue<>();
        this.inFlight = new ConcurrentHashMap<>();
        this.packetType = packetType;
        latestSessionId = new AtomicLong(-1L);

        String t = "NW packet forwarder type: " + packetType + " id: " + (int) (Math.random() * 1000.0);
        this.setName(t);
        this.stats = new AudioMeter();
        this.stats.peak = new AtomicInteger(0);
        this.stats.minimum = new AtomicInteger(0);
        this.stats.count = new AtomicInteger(0);
        this.stats.overflows = new AtomicInteger(0);
        this.stats.underflows = new AtomicInteger(0);
        this.stats.clips = new AtomicInteger(0);
        this.stats.drops = new AtomicInteger(0);
        this.stats.resets = new AtomicInteger(0);
        this.stats.samples = new ConcurrentLinkedQueue<>();

        if (packetType == 0) {
            this.setPriority(MAX_PRIORITY);
        } else if (packetType == 1) {
            this.setPriority(MAX_PRIORITY);
        }
    }

    /**
     * Clears counters and queues on every registered forwarder and sets the shared session id back
     * to -1.
     */
    public static void resetAll() {
        for (ForwarderEntry entry : slaves.values()) {
            entry.slaveVideo.resetStats();
            entry.slaveAudio.resetStats();
        }
        latestSessionId.set(-1L);
    }

    public synchronized static void startForwarding(ConnectivityManager conMgr, long sessionId, Messages.Batch batch, RelayClient socket, ServiceBinder serviceCallbacks) {
        List<Messages.ChannelInfo> requestedList = batch.channelInfos;
        int serviceType = batch.intValue;

        // Service type 4 connects every listed gateway immediately with no Network to bind; other
        // types wait for a matching network.
        if (serviceType == 4) {
            connectAll(serviceType, null, requestedList, sessionId, socket, serviceCallbacks);
            return;
        }
        // A request for a type that is already pending is dropped here, together with its batch
        // and channel list.
        if (!pendingRequests.containsKey(serviceType)) {
            IntegerArrayList requestedService = new IntegerArrayList();
            requestedService.add(serviceType);

            NetworkCallback netCallback = new NetworkCallback(serviceType, requestedList, sessionId, socket, serviceCallbacks);
            NetworkMonitor netMonitor = new NetworkMonitor(conMgr, requestedService, netCallback);
            netMonitor.register();
            pendingRequests.put(serviceType, netMonitor);
        }
    }

    /**
     * Holds the class lock for the whole setup, the same lock startForwarding takes, so the two
     * never build entries at the same time.
     */
    public static void connect(int serviceType,
                               int port,
                               int packetPort,
                               long sessionId,
                               long gatewayId,
                               ServiceCallbacks serviceCallbacks,
                               Network network,
                               String ip,
                               RelayClient socket) {
        ReconnectParams reconnectParams = new ReconnectParams(serviceType, port, packetPort, gatewayId, sessionId, serviceCallbacks, network, ip, socket);
        synchronized (PacketForwarderSlave.class) {
            DatagramSocket ds = null;
            Socket s = null;
            try {
                String address = "ws://" + ip + ":" + port + "/" + sessionId + "/" + gatewayId + "/";
                ds = new DatagramSocket();
                // Binding routes the UDP socket over the given network instead of the default one.
                if (network != null) {
                    network.bindSocket(ds);
                }
                RelayClient slaveRelay = new RelayClient(URI.create(address), null, new ConnectionListener(reconnectParams, gatewayId, socket));

                Pair<RelayClient, DatagramSocket> pair = new Pair<>(slaveRelay, ds);

                // Video and audio forwarders share the same socket pair. put replaces any existing
                // entry for this gateway, whose forwarders are shut down. The new entry starts
                // inactive, and its threads are not started here.
                synchronized (slaves) {
                    PacketForwarderSlave videoPacketForwarder = new PacketForwarderSlave(gatewayId, ip, packetPort, socket, pair, (byte) 0);
                    videoPacketForwarder.setDaemon(true);
                    PacketForwarderSlave audioPacketForwarder = new PacketForwarderSlave(gatewayId, ip, packetPort, socket, pair, (byte) 1);
                    audioPacketForwarder.setDaemon(true);
                    ForwarderEntry entry = new ForwarderEntry();
                    entry.serviceType = serviceType;
                    entry.network = network;
                    entry.slaveVideo = videoPacketForwarder;
                    entry.slaveAudio = audioPacketForwarder;
                    entry.active = new AtomicBoolean(false);

                    slaves.put(gatewayId, entry);
                }

                s = new Socket();
                if (network != null) {
                    network.bindSocket(s);
                }
                slaveRelay.setSocket(s);
                slaveRelay.connect();

                // serviceCallbacks must be a ServiceBinder here, because the next line casts it to
                // report the connecting state.
                if (serviceCallbacks == null) return;
                ((ServiceBinder) serviceCallbacks).setConnectionState(ConnectionState.VIDEO_CONNECTING);
            } catch (IOException e) {
                // On failure, both sockets made so far are closed; an entry already put into
                // slaves stays in the map.
                Log.e(threadTag, "onError: " + e.toString());
                if (ds != null) {
                    ds.close();
                }
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    public static void connectAll(int serviceType, Network network, List<Messages.ChannelInfo> requestedList, long sessionId, RelayClient socket, ServiceCallbacks serviceCallbacks) {
        for (Messages.ChannelInfo obj : requestedList) {
            long gatewayId = obj.longValue;
            String ip = obj.info.text;
            int port = obj.field3;
            int packetPort = obj.field4;

            // Gateways whose entry is active are left alone; missing or inactive ones get a fresh
            // connect, which replaces their entry.
            if (slaves.containsKey(gatewayId) && slaves.get(gatewayId).active.get()) {
                continue;
            }
            connect(serviceType, port, packetPort, sessionId, gatewayId, serviceCallbacks, network, ip, socket);
        }
    }

    public static void broadcast(byte[] packet) {
        // The frame is a two-byte zero prefix followed by the packet; a 10-byte packet becomes a
        // 12-byte frame.
        ByteBuffer buffer = ByteBuffer.allocate(packet.length + 2);
        buffer.putShort((short) 0);
        buffer.put(packet);

        // Only video forwarders carry the broadcast, and only when their entry is active and their
        // thread is running.
        for (ForwarderEntry entry : slaves.values()) {
            PacketForwarderSlave slave = entry.slaveVideo;
            if (entry.active.get() && slave.running.get()) {
                byte[] arr = buffer.array();
                if (slave.sockets.first.isOpen()) {
                    slave.sockets.first.send(arr);
                }
            }
        }
    }

    /**
     * The entry stays in slaves but is marked inactive, so a later connectAll reconnects this
     * gateway.
     */
    public static void disconnect(long gatewayId) {
        ForwarderEntry entry = slaves.get(gatewayId);
        if (entry != null) {
            // Both forwarders share one socket pair, so the isClosed checks in shutdown stop the
            // second call from closing the sockets again.
            entry.slaveVideo.shutdown();
            entry.slaveAudio.shutdown();
            entry.active.set(false);
        }
    }

    public final void putInFlight(DataPacket packet) {
        // In-flight lookups, inserts and removals all lock the map itself, so each keyed step is
        // done as a group with the others.
        synchronized (inFlight) {
            inFlight.put(Pair.create(packet.timestamp, packet.priority), packet); // mark as in-flight
        }
    }

    public final void resetStats() {
        stats.peak.set(0);
        stats.minimum.set(0);
        stats.overflows.set(0);
        stats.underflows.set(0);
        stats.count.set(0);
        stats.clips.set(0);
        stats.drops.set(0);
        stats.resets.set(0);
        stats.samples.clear();
        // Also empties the send, pending and in-flight queues and zeroes the queued byte and
        // packet counts.
        sendQueue.clear();
        pendingQueue.clear();
        inFlight.clear();
        bytesQueued.set(0);
        packetsQueued.set(0);
    }

    public final DataPacket getInFlight(int priority, long timestamp) {
        synchronized (inFlight) {
            return inFlight.get(Pair.create(timestamp, priority));
        }
    }

    /**
     * Reads pendingQueue from the head. Example: maxLatencyMillis 100, now 1000 and a head last
     * sent at 850 give 150 > 100, so that packet is handled; a head sent at 950 ends the pass.
     */
    public final void sendBatch() { // re-send packets whose last send is older than maxLatencyMillis
        long now = System.currentTimeMillis(), sentAt;
        DataPacket packet;

        if (inFlight == null || pendingQueue == null) {
            return;
        }
        // With zero, nothing is tracked for re-send, so both queues are emptied on every pass.
        if (maxLatencyMillis == 0) {
            pendingQueue.clear();
            inFlight.clear();
            return;
        }

        packet = pendingQueue.peek();
        ArrayList<DataPacket> backupCopies = new ArrayList<>();

        while (packet != null) {
            synchronized (packet.lossRecords) {
                // lossRecords holds one timestamp per successful send, so the last entry is the
                // latest send and an empty list counts as time zero.
                Long lastSent = packet.lossRecords.size() > 0 ? packet.lossRecords.get(packet.lossRecords.size() - 1) : null; // get time of last send
                sentAt = lastSent != null ? lastSent : 0L;
            }
            if (now - sentAt <= maxLatencyMillis) {
                break;
            }

            // Urgent copies and packets flagged sent are never re-sent here; they only leave
            // tracking.
            if (!packet.sent && !packet.urgent) {
                if (trySend(packet)) { // re-send
                    // The packet is appended to the tail before the head is removed; when it was
                    // the only entry, the next peek finds it again with a fresh send time, and the
                    // loop stops.
                    pendingQueue.add(packet);
                    putInFlight(packet);
                    // Only unacknowledged video packets get backup copies, and only while the
                    // shared enabled flag is set.
                    if (enabled.get() && packet.packetType == 0 && !packet.acknowledged) {
                        DataPacket copy = copyOf(packet);
                        copy.urgent = true;
                        backupCopies.add(copy);
                    }
                } else {
                    // A refused or failed re-send also drops the packet from in-flight, so
                    // pollNext would accept it again if it were queued once more.
                    removeInFlight(packet);
                }
            } else {
                removeInFlight(packet);
            }

            try {
                pendingQueue.remove();
                packet = pendingQueue.peek();
            } catch (Exception e) {
                e.printStackTrace();
                packet = null;
            }
        }

        // enqueue redundant copies for the other slaves
        if (backupCopies.size() > 0) {
            long gatewayId = this.gatewayId;
            byte packetType = this.packetType;
            // The same-type forwarder of every other gateway gets its own copies, each with its
            // own send records.
            for (Map.Entry<Long, ForwarderEntry> entry : slaves.entrySet()) {
                // The forwarder's own gateway is skipped; the copies go to every other gateway in
                // slaves.
                if (entry.getKey() == gatewayId)
                    continue;
                // copiesOf is called per gateway, so no two forwarders ever share the same
                // lossRecords list.
                if (packetType == 0)
                    entry.getValue().slaveVideo.enqueueAll(copiesOf(backupCopies));
                else if (packetType == 1)
                    entry.getValue().slaveAudio.enqueueAll(copiesOf(backupCopies));
            }

            // relay over websocket
            gatewayId = this.gatewayId;
            packetType = this.packetType;
            RelayClient socket = this.webSocket;

            // The 15-byte header holds a 2-byte marker, an 8-byte gateway id, a 1-byte type and a
            // 4-byte count; two 100-byte copies need 215 bytes.
            int capacity = 15 + backupCopies.stream().mapToInt(DataPacket::size).sum();
            ByteBuffer buffer = ByteBuffer.allocate(capacity);
            buffer.putShort((short) 32761);
            buffer.putLong(gatewayId);
            buffer.put(packetType);
            buffer.putInt(backupCopies.size());
            for (DataPacket rawPkt : backupCopies) {
                ByteBuffer packetBuffer = rawPkt.toByteBuffer();
                buffer.put(packetBuffer);
            }
            byte[] arr = buffer.array();
            if (socket != null && socket.isOpen()) {
                socket.send(arr);
            }
        }
    }

    private static ArrayList<DataPacket> copiesOf(ArrayList<DataPacket> packets) {
        ArrayList<DataPacket> copies = new ArrayList<>();
        for (DataPacket packet : packets) {
            copies.add(copyOf(packet));
        }
        return copies;
    }

    /**
     * The copy gets an empty send history, so trySend treats it as never sent; payload is shared
     * by reference, while mediaInfo gets a new FrameMetaData built from the original.
     */
    private static DataPacket copyOf(DataPacket packet) {
        DataPacket copy = new DataPacket(0);
        copy.lossRecords = new ArrayList<>();
        copy.payload = packet.payload;
        copy.sequence = packet.sequence;
        copy.packetType = packet.packetType;
        copy.payloadLength = packet.payloadLength;
        copy.timestamp = packet.timestamp;
        copy.priority = packet.priority;
        copy.flags = packet.flags;
        copy.offset = packet.offset;
        if (packet.mediaInfo != null)
            copy.mediaInfo = new FrameMetaData(packet.mediaInfo);
        copy.urgent = packet.urgent;
        return copy;
    }

    public final void pollNext() throws InterruptedException {
        DataPacket packet;
        // Waits at most 25 ms, so sendBatch still runs often while the queue is empty.
        packet = sendQueue.poll(25, TimeUnit.MILLISECONDS);
        if (packet != null) {
            // A key that is already in flight marks a repeated packet, which is dropped without
            // sending.
            if (getInFlight(packet.priority, packet.timestamp) == null) { // ignore duplicates
                if (trySend(packet)) {
                    pendingQueue.add(packet);
                    putInFlight(packet);
                } else {
                    removeInFlight(packet);
                }
            }
        } else if (packetType == 0 && sockets.first.isOpen()) {
            long now = System.currentTimeMillis();
            if (now - lastPingTime > 5_000) {
                lastPingTime = now;
                sockets.first.send("pinging");
            }
        }
    }

    /**
     * Packets whose own packetType is 0 add their payload length to bytesQueued and count toward
     * packetsQueued; stats.peak grows by the size of every batch.
     */
    public final void enqueueAll(ArrayList<DataPacket> packets) {
        for (DataPacket packet : packets) {
            sendQueue.add(packet);
            if (packet.packetType == 0) {
                bytesQueued.addAndGet(packet.payload.length);
                packetsQueued.incrementAndGet();
            }
        }
        stats.peak.addAndGet(packets.size()); // update stats
        sendQueue.size();
    }

    public final void removeInFlight(DataPacket packet) {
        synchronized (inFlight) {
            inFlight.remove(Pair.create(packet.timestamp, packet.priority));
        }
    }

    /**
     * Closing the sockets and interrupting the thread make a blocked poll in pollNext throw
     * InterruptedException, which ends the run loop.
     */
    public final void shutdown() {
        running.set(false);
        if (sockets != null) {
            if (!sockets.first.isClosed()) {
                sockets.first.close();
            }
            if (!sockets.second.isClosed()) {
                sockets.second.close();
            }
        }
        this.interrupt();
    }

    public final boolean trySend(DataPacket packet) {
        // Each earlier successful send added one record, so this is the number of sends so far.
        int retries = packet.lossRecords.size();
        if (retries >= maxRetries) {
            stats.overflows.incrementAndGet();
            return false;
        }

        // prefix the serialized packet with the gateway id
        ByteBuffer buffer = ByteBuffer.allocate(packet.size() + 8);
        buffer.putLong(gatewayId);
        buffer.put(packet.toByteBuffer().array());
        byte[] payload = buffer.array();
        DatagramPacket udpPacket = new DatagramPacket(payload, payload.length, address, port);

        // send
        boolean success = true;
        try {
            sockets.second.send(udpPacket);
        } catch (Exception e) {
            e.toString();
            success = false;
        }

        // Only a successful send is recorded; a failed send leaves the count unchanged, so it does
        // not use up a retry.
        if (success) {
            long now = System.currentTimeMillis();
            // record the send time
            synchronized (packet.lossRecords) {
                packet.lossRecords.add(now);
            }

            // update stats
            if (packet.urgent) {
                stats.drops.incrementAndGet();
            } else if (packet.acknowledged) {
                stats.resets.incrementAndGet();
            } else if (retries == 0) {
                stats.minimum.incrementAndGet();
            } else {
                stats.clips.incrementAndGet();
            }
        }
        return success;
    }

    @Override
    public final void run() {
        super.run();
        running.set(true);
        // An InterruptedException stops the loop; any unchecked exception from either step ends
        // the thread.
        while (running.get()) {
            try {
                pollNext(); // send newly queued packets
                sendBatch(); // re-send packets whose last send is too old
            } catch (InterruptedException e) {
                running.set(false);
                e.printStackTrace();
                Log.e(threadTag, threadTag + " - InterruptedException");
            }
        }
    }

    /**
     * One per gateway; active starts false in connect and is checked by connectAll, broadcast and
     * disconnect.
     */
    public static final class ForwarderEntry {
        public PacketForwarderSlave slaveVideo, slaveAudio;
        public int serviceType;
        public AtomicBoolean active;
        public ScheduledFuture<?> timeoutTask;
        public Network network;
    }
}
