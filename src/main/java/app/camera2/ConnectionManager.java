/*
 * Tracks client sessions, each bound to a WebSocket, and pushes batches of DataPacket objects to
 * them in binary frames built by sendPacket. addClient registers sessions, markActive and
 * markInactive toggle them, and updateStats and updateClientInfo feed in link reports. Those
 * readings drive the bandwidth check, share size and latency window that sendRoundRobin,
 * distributeToActive and broadcastToPeers use. Session updates hold the write half of one
 * read-write lock and sendConfig holds the read half, while the sending paths read the concurrent
 * map and atomics without locking. Window counters rise in updateStats and fall a second later
 * through CounterRollback on the shared scheduler.
 */
package app.camera2;

import app.config.AppPreferences;
import app.proto.Messages;
import app.stream.DataPacket;
import app.stream.PacketForwarder;
import app.stream.PacketForwarder.Forwarder;

import camera.video.VideoConfig;

import android.net.wifi.WifiManager;

import com.google.common.collect.Iterators;
import com.google.common.util.concurrent.AtomicDouble;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.AbstractMessageLite;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.java_websocket.WebSocket;
import org.json.JSONArray;
import org.json.JSONObject;

import obtetec.poc_3dinnotech.activity.ConnectionNotifier;

import stream.FrameSink;

import util2.Pair2;

import wifi.WifiBands;

public final class ConnectionManager {
    /**
     * Single-threaded, so the CounterRollback tasks scheduled by updateStats run one at a time,
     * each about one second after its report.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public static final String logTag = "ConnectionManager";
    /**
     * Points to the most recently constructed manager, and the weak reference does not keep that
     * manager alive.
     */
    public static WeakReference<ConnectionManager> instance = new WeakReference<>(null);
    /**
     * Endless cyclic iterators over the client entry set, both rebuilt by addClient;
     * sendRoundRobin advances cursor, so each call resumes after the entry chosen by the previous
     * call.
     */
    public Iterator<Map.Entry<Long, ClientSession>> cursor, altCursor;
    public Forwarder secondaryForwarder, primaryForwarder;
    /**
     * readLock and writeLock come from one ReentrantReadWriteLock made in the constructor, so
     * sendConfig can run alongside other readers but never during a locked session update.
     */
    public final Lock readLock;
    public final Lock writeLock;
    /**
     * Passed as the extra header field of every frame that the three sending paths build.
     */
    public static short packetFlags = 0;
    /**
     * Scales a client's share in sendRoundRobin and is the batch size that distributeToActive asks
     * for.
     */
    public static int batchMultiplier;
    /**
     * Per-turn batch bounds in sendRoundRobin: inside the latency window it aims at minBatchSize
     * packets, and outside it the share is clamped between the two.
     */
    public static int minBatchSize, maxBatchSize;
    /**
     * Starting value of each session's maxLatency, and the value it returns to when
     * resetClientStats runs or the latency window lapses.
     */
    public static long initialDelay;
    /**
     * Doubling only happens while maxLatency is below this cap, so the result can overshoot it;
     * for example, maxLatency 800 with maxDelay 1000 becomes 1600.
     */
    public static long maxDelay;
    /**
     * Keyed by each session's clientId; the map is declared raw, so values read back are cast to
     * ClientSession.
     */
    public final ConcurrentHashMap clients = new ConcurrentHashMap<Long, ClientSession>();
    public ConnectionNotifier listener = null;
    /**
     * Raised by setCellInfos every time a client's cell list is replaced.
     */
    public final AtomicBoolean routesChanged = new AtomicBoolean();
    /**
     * paused and enabled only affect the relay byte, which can be 1 only while enabled is true and
     * paused is false.
     */
    public static boolean paused = false;
    public static boolean enabled = true;

    /**
     * Per-connection state. One WebSocket can back several sessions, because sendConfig,
     * updateClientInfo and broadcast match sessions by socket. Counters are atomics because the
     * sending paths read and update them without the lock.
     */
    public static final class ClientSession {
        public List<Messages.DeviceConfig> cellInfos;
        public final AtomicInteger signalLevel;
        public final AtomicInteger networkTypeCode;
        public final WebSocket socket;
        public final int networkKind, group, slot;
        /**
         * Cumulative counters grow without bound. The fields ending in Window hold only the last
         * second of reports, because CounterRollback subtracts each report's deltas again.
         */
        public final AtomicLong clientId, packetsSent, rxBytes, rxCount, txCount, retryCount, dropCount, errorCount,
                lastActiveTime, txBytes, rxBytesWindow, txBytesWindow, rxPacketsWindow, txPacketsWindow,
                rxRetryWindow, rxDropWindow, rxErrorWindow, maxLatency, feedbackWindow, eventCount,
        lastSendTime, lastReceiveTime;
        public final AtomicInteger cellDownlinkRate, signalStrength, signalQuality,
                pendingCount, pendingSetup, targetPacketCount, lossPercent, lossCount, jitterCount;
        /**
         * throttled is set by updateStats when a report has retries or sent bytes, and is consumed
         * by sendRoundRobin; needsReset starts true and picks the retry byte of each round-robin
         * frame.
         */
        public final AtomicBoolean active, allowRelay, needsReset, throttled, isMetered, restricted, verified;
        public final AtomicDouble rssi, snr;
        public final String channel;
        public Messages.ClientPlatform clientConfig;
        public String clientName, deviceName, networkType, operatorName;

        public ClientSession(String deviceName, WebSocket socket, String channel, int slot, int group,
                             int networkKind, boolean allowRelay) {
            this.signalLevel = new AtomicInteger(0);
            this.networkTypeCode = new AtomicInteger(0);
            this.cellInfos = new ArrayList<>();
            this.deviceName = deviceName;
            this.socket = socket;
            this.channel = channel;
            this.slot = slot;
            this.group = group;
            this.networkKind = networkKind;
            this.allowRelay = new AtomicBoolean(allowRelay);
            this.throttled = new AtomicBoolean(false);
            // Random non-negative 63-bit id: masking with Long.MAX_VALUE clears the sign bit of
            // the UUID's high half.
            this.clientId = new AtomicLong(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            this.packetsSent = new AtomicLong(0);
            this.rxBytes = new AtomicLong(0);
            this.rxCount = new AtomicLong(0);
            this.txCount = new AtomicLong(0);
            this.retryCount = new AtomicLong(0);
            this.dropCount = new AtomicLong(0);
            this.errorCount = new AtomicLong(0);
            this.txBytes = new AtomicLong(0);
            this.rxBytesWindow = new AtomicLong(0);
            this.txBytesWindow = new AtomicLong(0);
            this.rxPacketsWindow = new AtomicLong(0);
            this.txPacketsWindow = new AtomicLong(0);
            this.rxRetryWindow = new AtomicLong(0);
            this.rxDropWindow = new AtomicLong(0);
            this.rxErrorWindow = new AtomicLong(0);
            this.maxLatency = new AtomicLong(0);
            this.feedbackWindow = new AtomicLong(0);
            this.cellDownlinkRate = new AtomicInteger(0);
            this.signalStrength = new AtomicInteger(0);
            this.signalQuality = new AtomicInteger(0);
            this.eventCount = new AtomicLong(0);
            this.pendingCount = new AtomicInteger(0);
            this.pendingSetup = new AtomicInteger(0);
            this.lossPercent = new AtomicInteger(0);
            this.lossCount = new AtomicInteger(0);
            this.jitterCount = new AtomicInteger(0);
            this.lastSendTime = new AtomicLong(0);
            this.lastReceiveTime = new AtomicLong(0);
            this.active = new AtomicBoolean(false);
            this.needsReset = new AtomicBoolean(true);
            this.rssi = new AtomicDouble(0);
            this.snr = new AtomicDouble(0);
            this.isMetered = new AtomicBoolean(false);
            this.restricted = new AtomicBoolean(false);
            this.verified = new AtomicBoolean(false);
            // Starts the latency window at creation time, so a new session counts as within delay
            // for its first maxLatency milliseconds.
            lastActiveTime = new AtomicLong(System.currentTimeMillis());
            targetPacketCount = new AtomicInteger(0);
            // Reads the static initialDelay at construction time; a later change to it reaches
            // existing sessions only through resetClientStats or a lapsed window in
            // sendRoundRobin.
            this.maxLatency.set(initialDelay);
        }

    }

    /**
     * Each instance owns its own lock pair, and registering itself in instance means the last
     * instance constructed is the one reachable there.
     */
    public ConnectionManager() {
        final ReadWriteLock rwlock = new ReentrantReadWriteLock();
        readLock = rwlock.readLock();
        writeLock = rwlock.writeLock();
        instance = new WeakReference<>(this);
    }

    /**
     * Returns on the first active session, and returns false for an empty collection.
     */
    public static boolean hasActiveClient(Collection<ClientSession> sessions) {
        for (ClientSession s : sessions) {
            if (s.active.get()) return true;
        }
        return false;
    }

    /**
     * Returns 0 for an empty collection; each flag is read once as the loop passes it.
     */
    public static int countActiveClients(Collection<ClientSession> sessions) {
        AtomicInteger count = new AtomicInteger(0);
        for (ClientSession s : sessions) {
            if (s.active.get()) count.incrementAndGet();
        }
        return count.get();
    }

    /**
     * Estimates the bits a client would use per delay period and returns true when that exceeds a
     * tenth of the sink's capacity. From the 8.0 factor on, the math is done in double. For
     * example, bytes 1000, scale 1, capacity 800000 and delay 100 give 8000 / 800000 / 0.1 = 0.1,
     * which is not above 0.1, so the result is false. With no FrameSink instance the result is
     * always false.
     */
    public static boolean isBandwidthExceeded(long bytes) {
        final FrameSink sink = FrameSink.getInstance();
        return sink != null
                && bytes * sink.scale * 8.0 / sink.capacity.get() / (VideoConfig.delay / 1000.0) > 0.1;
    }

    /**
     * Tests whether fewer than maxLatency milliseconds have passed since lastActiveTime. For
     * example, lastActiveTime 1000 and maxLatency 200 give true at now 1150 (150 < 200) and false
     * at now 1200.
     */
    public static boolean isWithinDelay(ClientSession c, long now) {
        return (now - c.lastActiveTime.get()) < c.maxLatency.get();
    }

    /**
     * The listener hears only about an inactive-to-active change, so repeated calls and unknown
     * ids are silent; the counts passed to it are taken while the write lock is held.
     */
    public void markActive(long clientId) {
        final ConcurrentHashMap cache = clients;
        final Lock lock = writeLock;
        try {
            lock.lock();
            final ClientSession c = (ClientSession) cache.get(clientId);
            if (c != null && !c.active.get()) {
                c.active.set(true);
                if (listener != null) {
                    final Collection<ClientSession> collection = cache.values();
                    listener.onWifiConnected(true, c, countActiveClients(collection),
                            collection.size(), hasActiveClient(collection));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.logLockScopeError(e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Mirrors markActive: only an active-to-inactive change is reported, through
     * onWifiDisconnected.
     */
    public void markInactive(long clientId) {
        final ConcurrentHashMap cache = clients;
        final Lock lock = writeLock;
        try {
            lock.lock();
            final ClientSession c = (ClientSession) cache.get(clientId);
            if (c != null && c.active.get()) {
                c.active.set(false);
                if (listener != null) {
                    final Collection<ClientSession> collection = cache.values();
                    listener.onWifiDisconnected(true, c, countActiveClients(collection),
                            collection.size(), hasActiveClient(collection));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.logLockScopeError(e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Mode 0 draws from the primary forwarder and mode 1 from the secondary; any other mode
     * returns an empty list without touching either one.
     */
    public ArrayList<DataPacket> collectPackets(long clientId, Collection<ClientSession> c, byte mode, int maxCount)
        throws InterruptedException {
        final ArrayList<DataPacket> list = new ArrayList<>();
        if (mode == 0) {
            return primaryForwarder.outer.takePackets(clientId, c, maxCount);
        } else if (mode == 1) {
            return secondaryForwarder.outer.takePackets(clientId, c, maxCount);
        }
        return list;
    }

    /**
     * Restores link readings to their starting state. Signal strength and quality go to
     * Short.MAX_VALUE and rssi to its negative rather than zero. The latency window restarts now
     * with initialDelay, and the send time, receive time, event count and share target are
     * cleared. Cumulative and window counters are left unchanged.
     */
    public void resetClientStats(ClientSession session) {
        final Lock lock = writeLock;
        try {
            lock.lock();
            final AtomicLong lastSendTime = session.lastSendTime,
                    lastActiveTime = session.lastActiveTime,
                    maxLatency = session.maxLatency;
            lastSendTime.set(0);
            session.lastReceiveTime.set(0);
            session.signalStrength.set(Short.MAX_VALUE);
            session.signalQuality.set(Short.MAX_VALUE);
            session.rssi.set(-Short.MAX_VALUE);
            session.snr.set(0.0);
            maxLatency.set(initialDelay);
            session.eventCount.set(0);
            lastActiveTime.set(System.currentTimeMillis());
            session.targetPacketCount.set(0);
            maxLatency.set(initialDelay);
        } catch (Exception e) {
            e.printStackTrace();
            listener.logLockScopeError(e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Builds a fresh session with a new random id and stores it under that id.
     */
    public void addClient(String deviceName, WebSocket socket, String channel,
                          int slot, int group, int networkKind, boolean allowRelay) {
        final ConcurrentHashMap cache = clients;
        final Lock lock = writeLock;
        try {
            lock.lock();
            ClientSession session = new ClientSession(deviceName, socket, channel, slot, group, networkKind, allowRelay);
            // put returns the previous value for the key, so the listener is told, with false as
            // first argument, only when the id was not already present.
            if (((ClientSession)cache.put(session.clientId.get(), session)) == null && listener != null) {
                Collection<ClientSession> collection = cache.values();
                listener.onWifiConnected(false, session, countActiveClients(collection),
                        collection.size(), hasActiveClient(collection));
            }
            // Both cyclic cursors are rebuilt after every addition, so sendRoundRobin's rotation
            // starts again from the map's first entry.
            cursor = Iterators.cycle(cache.entrySet());
            altCursor = Iterators.cycle(cache.entrySet());
        } catch (Exception e) {
            e.printStackTrace();
            listener.logLockScopeError(e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Builds a per-client report of packets delivered in the last second, plus their sum. Any
     * exception is swallowed and the object is returned as filled so far.
     */
    public JSONObject getStats() {
        JSONObject obj = new JSONObject();
        try {
            JSONArray providers = new JSONArray();
            long sumPackets = 0;
            for (ClientSession c : (Collection<ClientSession>) clients.values()) {
                final JSONObject p = new JSONObject();
                // The label is the device name followed by the operator in parentheses, with N/A
                // standing in when the operator is null or empty.
                p.put("providerName", c.deviceName +
                        " (" + ((c.operatorName == null || c.operatorName.isEmpty()) ? "N/A" : c.operatorName) + ")");
                p.put("deliveredPackets", c.rxPacketsWindow.get());
                sumPackets += c.rxPacketsWindow.get();
                providers.put(p);
            }
            obj.put("totalDeliveredPackets", sumPackets);
            obj.put("providers", providers);
        } catch (Exception ignored) {}
        return obj;
    }

    /**
     * Returns the first inactive session in map iteration order, or null when the map is empty or
     * every session is active; runs without the lock.
     */
    public ClientSession findInactiveClient() {
        final ConcurrentHashMap cache = clients;
        final Iterator<ClientSession> sessions = cache.values().iterator();
        while (sessions.hasNext()) {
            ClientSession c = sessions.next();
            if (!c.active.get()) return c;
        }
        return null;
    }

    /**
     * Sends one shared batch to every active client that passes the bandwidth check; clients over
     * budget get an empty list instead. The batch is fetched at most once per call, on the first
     * client that needs it, and the same list goes to all of them. Mode 0 checks cellDownlinkRate
     * and mode 1 checks pendingCount.
     */
    public void distributeToActive(byte mode, long now, long windowFrom, boolean instantSend)
            throws InterruptedException {
        final ConcurrentHashMap cache = clients;
        final Collection<ClientSession> col = cache.values();
        ArrayList<DataPacket> all = null;
        for (final ClientSession c : col) {
            final AtomicBoolean active = c.active;
            final AtomicLong lastSendTime = c.lastSendTime;
            if (active.get()) {
                boolean limitExceeded = isBandwidthExceeded(mode == 0 ?
                        c.cellDownlinkRate.get() : c.pendingCount.get());
                ArrayList<DataPacket> l = limitExceeded ? new ArrayList<>()
                        : (all = all != null ? all :
                        collectPackets(0, col, mode, batchMultiplier));
                // An empty list is still sent once per distinct now value, because lastSendTime
                // moves to now; a second call with the same now and nothing to send skips the
                // client.
                if (l.size() > 0 || lastSendTime.get() < now) {
                    lastSendTime.set(now);
                    // The relay byte is 1 only when instantSend is false, the client is outside
                    // its latency window, enabled is true, paused is false and lowLatency is off.
                    // packetsSent grows only for mode 0 and only when the send succeeds.
                    if(sendPacket(c.socket, c.clientId.get(), mode, (byte) 0,
                            (byte) 0, VideoConfig.delay, VideoConfig.shift, packetFlags,
                            now, !(instantSend || isWithinDelay(c, windowFrom)) && enabled && !paused
                                    && !VideoConfig.lowLatency ? (byte) 1 : 0, l) && mode == 0)
                        c.packetsSent.addAndGet(l.size());
                }
            }
        }
    }

    /**
     * The header is big-endian and holds, in order: a leading short constant, the client id,
     * delay, shift and extra, the timestamp, the mode, flag, retry and relay bytes, and the packet
     * count. The buffer is sized from each packet's size(), so each toByteBuffer must yield
     * exactly that many remaining bytes, or put overflows or leaves trailing zeros. A failed send
     * closes the socket and returns false.
     */
    public static boolean sendPacket(WebSocket receiver, long clientId, byte mode, byte flag, byte retry, short delay,
                               short shift, short extra, long now, byte relay, ArrayList<DataPacket> l) {
        int totalSize = Integer.BYTES * 8; // fixed 32-byte header
        for (final DataPacket p : l) {
            totalSize += p.size();
        }
        ByteBuffer bb = ByteBuffer.allocate(totalSize);
        bb.putShort((short) 32761);
        bb.putLong(clientId);
        bb.putShort(delay);
        bb.putShort(shift);
        bb.putShort(extra);
        bb.putLong(now);
        bb.put(mode);
        bb.put(flag);
        bb.put(retry);
        bb.put(relay);
        bb.putInt(l.size());
        for (DataPacket d : l) {
            bb.put(d.toByteBuffer());
        }
        try {
            receiver.send(bb.array());
            return true;
        } catch (Exception e) {
            receiver.close();
            return false;
        }
    }

    /**
     * Serves one active client per call. Its share is its fraction of all packets sent, scaled by
     * the active count and batchMultiplier. The share is then cut by link quality and either
     * routed to a minimum-size batch inside the latency window or clamped to the batch bounds
     * outside it.
     */
    public void sendRoundRobin(long now, long windowFrom, boolean instantSend)
            throws InterruptedException {
        final Iterator<Map.Entry<Long, ClientSession>> cursor = this.cursor;
        ClientSession next = null;
        if (cursor != null) {
            int remaining = clients.size();
            // The cursor advances at most size times; because it cycles, that covers each entry
            // once, and if no active entry turns up nothing is sent.
            while (remaining-- > 0 && cursor.hasNext()) {
                final Map.Entry<Long, ClientSession> entry = cursor.next();
                if (entry.getValue().active.get()) {
                    next = entry.getValue();
                    break;
                }
            }
        }
        if(next != null) {
            final ConcurrentHashMap cache = clients;
            final AtomicBoolean needsReset = next.needsReset;
            final AtomicLong lastSendTime = next.lastSendTime,
                    clientId = next.clientId,
                    packetsSent = next.packetsSent;
            final WebSocket receiver = next.socket;
            // A closed or closing socket skips the client for this turn, even though the cursor
            // has already moved past it.
            if (receiver.isOpen() && !receiver.isClosing() && next.active.get()) {
                final Collection<ClientSession> col = cache.values();
                final int bandwidth = next.cellDownlinkRate.get();
                final long myPackets = packetsSent.get();
                long totalSent = 0;
                for (ClientSession s : col) {
                    totalSent += s.packetsSent.get();
                }
                final double snr = next.snr.get();
                final long id = clientId.get();
                final int size = countActiveClients(cache.values());
                // totalSent sums every session, active or not, while size counts only active ones.
                // Before anything has been sent, 0/0 gives NaN and the even split 1/size is used
                // instead.
                final float avgPackets = (float) myPackets / totalSent;
                final float percent = 1f / size;
                // Example: with 3 active clients, batchMultiplier 10, and this client having sent
                // 50 of 200 packets, 0.25 times 3 times 10 is 7.5, rounded to 8. With no history
                // the share is 1/3 times 3 times 10, which is 10.
                int targetBytes = Math.round((
                        Float.isNaN(avgPackets) ? percent : avgPackets) * size * batchMultiplier);
                final AtomicInteger targetPacketCount = next.targetPacketCount,
                        networkTypeCode = next.networkTypeCode;
                final AtomicBoolean throttled = next.throttled;
                AtomicLong maxLatency = next.maxLatency;
                ArrayList<DataPacket> l;
                // Recorded before the quality cut below, so targetPacketCount holds the unreduced
                // share.
                targetPacketCount.set(targetBytes);
                // Over budget, the client gets an empty list, which still goes out as a frame if
                // lastSendTime is behind now.
                if (isBandwidthExceeded(bandwidth)) {
                    l = new ArrayList<>();
                } else {
                    // Shrink the share for links below full quality
                    if (!(snr < 99.0) && !throttled.get()
                            && (networkTypeCode.get() == 0 || networkTypeCode.get() >= 4)) {
                        if (snr < 100.0) targetBytes--;
                    } else {
                        targetBytes = 0;
                    }
                    // A share below minBatchSize restarts the latency window at windowFrom and
                    // clears needsReset. A throttled flag is consumed here and maxLatency doubles
                    // while below maxDelay, so 200 becomes 400 with maxDelay 1000. With a positive
                    // minBatchSize, a throttled client always arrives here, since its share was
                    // zeroed above.
                    if (targetBytes < minBatchSize) {
                        next.lastActiveTime.set(windowFrom);
                        needsReset.set(false);
                        if (throttled.getAndSet(false) && maxLatency.get() < maxDelay)
                            maxLatency.set(maxLatency.get() * 2);
                    }
                    // Just after the window restart above, this check sees 0 elapsed time, so with
                    // a positive maxLatency the small-share case always takes this branch.
                    if (isWithinDelay(next, windowFrom)) {
                        final Forwarder primary = primaryForwarder;
                        final PacketForwarder outer = primary.outer;
                        ArrayList<DataPacket> ll = new ArrayList<>();
                        final PriorityBlockingQueue<DataPacket> pq;
                        pq = (PriorityBlockingQueue<DataPacket>) outer.queuesByKey.get(id);
                        // Takes up to minBatchSize packets from the client's own queue first, then
                        // asks the forwarder for the remainder, so the batch aims at exactly
                        // minBatchSize packets.
                        while (pq != null && pq.size() > 0 && ll.size() < minBatchSize) {
                            DataPacket d = pq.poll();
                            if (d != null)
                                ll.add(d);
                        }
                        final int diff = minBatchSize - ll.size();
                        if (diff > 0)
                            ll.addAll(outer.takePackets(id, col, diff));
                        l = ll;
                    } else {
                        // When the window has lapsed, needsReset is set and maxLatency falls back
                        // to initialDelay, undoing earlier doublings. The request is clamped into
                        // [minBatchSize, maxBatchSize], so 3 with bounds 5 and 20 becomes 5.
                        needsReset.set(true);
                        maxLatency.set(initialDelay);
                        int packetCount = minBatchSize;
                        if (targetBytes < packetCount) {
                            targetBytes = packetCount;
                        } else if (targetBytes > maxBatchSize) {
                            targetBytes = maxBatchSize;
                        }
                        l = collectPackets(id, col, (byte) 0, targetBytes);
                    }
                }
                if ((l.size() > 0 || lastSendTime.get() < now)) {
                    lastSendTime.set(now);
                    // The retry byte is 1 when needsReset is false, which happens after a
                    // small-share turn; the relay byte follows the same rule as in
                    // distributeToActive.
                    if (sendPacket(receiver, clientId.get(), (byte) 0, (byte) 0,
                            (byte) (!needsReset.get()
                                    ? 1 : 0), VideoConfig.delay, VideoConfig.shift, packetFlags, now,
                            (instantSend || isWithinDelay(next, windowFrom) || !enabled || paused)
                                    || VideoConfig.lowLatency ? 0 : (byte) 1, l))
                        packetsSent.addAndGet(l.size());
                }
            }
        }
    }

    /**
     * Forwards each client's own queued packets, with flag byte 1, to every other active client
     * that passes the bandwidth check and shares neither its id nor its socket. The same list
     * object goes to each peer, and each successful send adds its size to that peer's packetsSent.
     */
    public void broadcastToPeers(long now, long windowFrom, boolean instantSend) {
        final ConcurrentHashMap cache = clients;
        final Collection<ClientSession> col = cache.values();
        for (ClientSession current : col) {
            final long id = current.clientId.get();
            final Forwarder primary = primaryForwarder;
            final PacketForwarder outer = primary.outer;
            final ArrayList<DataPacket> l = new ArrayList<>();
            // Reads the per-id queue from outer.queuesByKey. The whole queue is
            // drained, so these packets are gone even if no peer qualifies.
            final PriorityBlockingQueue<DataPacket> pq = (PriorityBlockingQueue<DataPacket>) outer.queuesByKey.get(id);
            if (pq != null) {
                DataPacket d;
                do {
                    d = pq.poll();
                    if (d != null) l.add(d);
                } while (d != null);
            }
            if (l.size() > 0) {
                for (ClientSession q : col) {
                    int rate = q.cellDownlinkRate.get();
                    final AtomicLong qid = q.clientId;
                    final boolean usedBandwidth = isBandwidthExceeded(rate);
                    if (q.active.get() && !current.clientId.equals(qid)
                            && !current.socket.equals(q.socket) && !usedBandwidth) {
                        // lastSendTime moves to now before the send, so it advances even when the
                        // send fails.
                        q.lastSendTime.set(now);
                        if (sendPacket(q.socket, qid.get(),
                                (byte) 0, (byte) 1, (byte) 0, VideoConfig.delay, VideoConfig.shift,
                                packetFlags, now, (instantSend || isWithinDelay(q, windowFrom) || !enabled || paused)
                                        || VideoConfig.lowLatency ? 0 : (byte) 1, l))
                            q.packetsSent.addAndGet(l.size());
                    }
                }
            }
        }
    }

    /**
     * Applies a link report from a known client under the write lock and ignores unknown ids. Only
     * mode 0 reports touch counters and readings, while any mode refreshes lastReceiveTime.
     */
    public void updateStats(long clientId, byte mode, long now, int dlRate, short sig, short qual,
                             double rssi, double snr, int txCount, int rxCount, int rxBytes,
                             int txBytes, int retryCount, int dropCount, int errorCount, int feedback) {
        final Lock lock = writeLock;
        try {
            lock.lock();
            final ClientSession c = (ClientSession) clients.get(clientId);
            if (c != null) {
                if (mode == 0) {
                    // Any retries or sent bytes in a report mark the client throttled until
                    // sendRoundRobin consumes the flag.
                    if (retryCount > 0 || txBytes > 0) c.throttled.getAndSet(true);
                    c.eventCount.incrementAndGet();
                    c.cellDownlinkRate.set(dlRate);
                    c.signalStrength.set(sig);
                    c.signalQuality.set(qual);
                    c.rssi.set(rssi);
                    c.snr.set(snr);
                    c.rxBytes.addAndGet(rxBytes);
                    c.txBytes.addAndGet(txBytes);
                    c.rxCount.addAndGet(rxCount);
                    c.txCount.addAndGet(txCount);
                    c.retryCount.addAndGet(retryCount);
                    c.dropCount.addAndGet(dropCount);
                    c.errorCount.addAndGet(errorCount);
                    c.feedbackWindow.addAndGet(feedback);
                    // One-second window counters, rolled back by CounterRollback
                    c.rxBytesWindow.addAndGet(rxBytes);
                    c.txBytesWindow.addAndGet(txBytes);
                    c.rxPacketsWindow.addAndGet(rxCount);
                    c.txPacketsWindow.addAndGet(txCount);
                    c.rxRetryWindow.addAndGet(retryCount);
                    c.rxDropWindow.addAndGet(dropCount);
                    c.rxErrorWindow.addAndGet(errorCount);
                    // Undoes exactly these deltas one second later, so the window fields hold the
                    // sum of the last second's reports. Reports of 5 and then 3 packets, 400 ms
                    // apart, read 8 until the first rollback, then 3, then 0.
                    scheduler.schedule(new CounterRollback(c, txCount, rxCount, rxBytes, txBytes,
                            retryCount, dropCount, errorCount, feedback), 1000, TimeUnit.MILLISECONDS);
                }
                c.lastReceiveTime.set(now);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.logLockScopeError(e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Describes every session on the receiver's socket in one config message, grouped into one
     * batch per network kind with one channel entry per session, plus the device identity from
     * AppPreferences. Holding the read lock keeps sessions from changing while the message is
     * built. Batch order follows HashMap iteration, not insertion.
     */
    public void sendConfig(WebSocket receiver) {
        final Lock lock = readLock;
        try {
            lock.lock();
            Map<Integer, ArrayList<ClientSession>> map = new HashMap<>();
            for (ClientSession s : (Collection<ClientSession>) clients.values()) {
                final WebSocket myReceiver = s.socket;
                final int networkKind = s.networkKind;
                // Sessions are matched by socket equality, so only the receiver's own sessions are
                // listed.
                if (myReceiver.equals(receiver)) {
                    if (!map.containsKey(networkKind)) {
                        map.put(networkKind, new ArrayList<>());
                    }
                    ArrayList<ClientSession> l = map.get(networkKind);
                    l.add(s);
                }
            }
            final AppPreferences prefs = AppPreferences.getInstance();
            final String hardId = prefs.getPrimaryHardId(),
                    deviceName = prefs.prefs.getString("device_name", null);
            final long softId = prefs.getPrimarySoftId();
            Messages.ConfigMessage.ConfigMessageBuilder b = Messages.ConfigMessage.DEFAULT_INSTANCE.toBuilder();
            for (Map.Entry<Integer, ArrayList<ClientSession>> e : map.entrySet()) {
                final int networkKind = e.getKey();
                Messages.Batch.BatchBuilder b2 = Messages.Batch.DEFAULT_INSTANCE.toBuilder();
                b2.setNetworkKind(networkKind);
                for (ClientSession s : e.getValue()) {
                    Messages.ChannelInfo.ChannelInfoBuilder b3 = Messages.ChannelInfo.DEFAULT_INSTANCE.toBuilder();
                    b3.setClientId(s.clientId.get());
                    Messages.Info.InfoBuilder b4 = Messages.Info.DEFAULT_INSTANCE.toBuilder();
                    b4.setChannel(s.channel);
                    b3.setInfo(b4.build());
                    b3.setSlot(s.slot);
                    b3.setGroup(s.group);
                    b2.addChannel(b3);
                }
                b.addBatch(b2);
            }
            b.setHardId(hardId);
            b.setDeviceName(deviceName);
            b.setSoftId(softId);
            Messages.Envelope2.EnvelopeBuilder b5 = Messages.Envelope2.DEFAULT_INSTANCE.toBuilder();
            b5.setType(Messages.MessageType2.TYPE_CONFIG);
            b5.setConfig(b.build());
            receiver.send(b5.build().toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.logLockScopeError(e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Socket sets de-duplicate first, so a socket backing several active sessions receives the
     * bytes once; a failed send closes that socket and the loop moves on.
     */
    public void broadcast(byte[] bytes) {
        final Collection<ClientSession> collection = clients.values();
        final HashSet<WebSocket> set = new HashSet<>();
        for (ClientSession c : collection) {
            if (c.active.get()) set.add(c.socket);
        }
        for (WebSocket s : set) {
            try {
                s.send(bytes);
            } catch (Exception e) {
                s.close();
            }
        }
    }

    /**
     * Sends a stop envelope on every session's open socket, active or not. There is no
     * de-duplication, so a socket shared by several sessions gets one stop per session.
     */
    public void sendStopToAll() {
        Collection<ClientSession> col = clients.values();
        for (ClientSession c : col) {
            WebSocket s = c.socket;
            if (s != null && !s.isClosed()) {
                Messages.Envelope2.EnvelopeBuilder eb2 = Messages.Envelope2.DEFAULT_INSTANCE.toBuilder();
                eb2.setType(Messages.MessageType2.TYPE_STOP);
                final AbstractMessageLite message = eb2.build();
                try {
                    s.send(message.toByteArray());
                } catch (Exception e) {
                    s.close();
                }
            }
        }
    }

    /**
     * Sends a close envelope carrying the session's id. The initialization check throws
     * UninitializedMessageException before anything is sent if required fields are unset, and
     * nothing here catches it.
     */
    public static void sendCloseMessage(ClientSession c) {
        final WebSocket socket = c.socket;
        // The encoder box's sessions (network kind 4) have no socket, so they get no close message.
        if (socket != null && !socket.isClosed()) {
            Messages.Counter.CounterBuilder countBuilder = Messages.Counter.DEFAULT_INSTANCE.toBuilder();
            countBuilder.setClientId(c.clientId.get());
            Messages.Counter count = countBuilder.buildPartial();
            if (!count.isInitialized()) {
                throw new UninitializedMessageException(count);
            }
            Messages.Envelope2.EnvelopeBuilder builder = Messages.Envelope2.DEFAULT_INSTANCE.toBuilder();
            builder.setType(Messages.MessageType2.TYPE_CLOSE);
            builder.setClose(count);
            final AbstractMessageLite message = builder.build();
            try {
                socket.send(message.toByteArray());
            } catch (Exception e) {
                socket.close();
            }
        }
    }

    /**
     * Applies a client's self-report to every session on that socket whose network kind is 0 or 1,
     * and leaves other kinds untouched. Name, platform, loss figures and the metered flag go to
     * both kinds.
     */
    public void updateClientInfo(WebSocket receiver, Messages.ClientPlatform clientConfig, String clientName,
            String deviceName, int lossPercent, int lossCount, int networkTypeCode, int signalLevel,
            String operatorName, boolean isMetered) {
        final Lock lock = writeLock;
        try {
            lock.lock();
            for (ClientSession c : (Collection<ClientSession>) clients.values()) {
                final WebSocket myReceiver = c.socket;
                final AtomicInteger signalLevelAtomic = c.signalLevel;
                final int myNetworkKind = c.networkKind;
                if (myReceiver.equals(receiver) &&
                        (myNetworkKind == 0 || myNetworkKind == 1)) {
                    c.clientName = clientName;
                    c.clientConfig = clientConfig;
                    c.deviceName = deviceName;
                    c.lossPercent.set(lossPercent);
                    c.lossCount.set(lossCount);
                    c.isMetered.set(isMetered);
                    // Kind 0 takes its signal level, operator and network code from the arguments
                    // and maps the code to a label: 2, 3, 4 and 5 become 2G, 3G, LTE and 5G, and
                    // anything else becomes N/A.
                    if (myNetworkKind == 0) {
                        signalLevelAtomic.set(signalLevel);
                        final String networkType;
                        switch (networkTypeCode) {
                            case 2:
                                networkType = "2G";
                                break;
                            case 3:
                                networkType = "3G";
                                break;
                            case 4:
                                networkType = "LTE";
                                break;
                            case 5:
                                networkType = "5G";
                                break;
                            default:
                                networkType = "N/A";
                        }
                        c.networkType = networkType;
                        c.operatorName = operatorName;
                        c.networkTypeCode.set(networkTypeCode);

                    } else if (myNetworkKind == 1) {
                        // Kind 1 ignores the passed signal level, code and operator and derives
                        // its values from connected entries in cellInfos. With several connected
                        // entries the last one wins; with none, the fields keep their old values.
                        for (Messages.DeviceConfig d : c.cellInfos) {
                            if (d.connected) {
                                // calculateSignalLevel with 100 levels maps rssi onto the range 0
                                // to 99.
                                signalLevelAtomic.set(WifiManager.calculateSignalLevel(d.rssi, 100));
                                final int frequency = d.frequency;
                                final Pair2 pair = WifiBands.fiveGhzRange;
                                // Both bounds of the five-gigahertz range are inclusive, and any
                                // frequency outside it is labelled 2.4Ghz.
                                final String networkType = (frequency >= (Integer) pair.first &&
                                        frequency <= (Integer) pair.second) ? "5Ghz" : "2.4Ghz";
                                c.networkType = networkType;
                                c.operatorName = "Wi-Fi";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.logLockScopeError(e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Replaces the session's list reference instead of copying it, and raises routesChanged even
     * when no session has that id.
     */
    public void setCellInfos(List<Messages.DeviceConfig> cellInfos, long clientId) {
        final Lock lock = writeLock;
        try {
            lock.lock();
            ClientSession s = (ClientSession) clients.get(clientId);
            if (s != null) s.cellInfos = cellInfos;
            routesChanged.set(true);
        } catch (Exception e) {
            e.printStackTrace();
            listener.logLockScopeError(e);
        } finally {
            lock.unlock();
        }
    }

}
