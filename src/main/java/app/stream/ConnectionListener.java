package app.stream;

import android.util.Log;

import app.audio.meter.AudioMeter;
import app.camera2.RelayClient;
import app.config.NetworkMonitor;
import app.proto.Messages;
import app.proto.WifiMessageHandler;
import app.status.ConnectionState;

import com.google.protobuf.ByteString;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import obtetec.poc_3dinnotech.service.OmnistreamService;

public final class ConnectionListener implements RelayClient.Listener {
    public final ReconnectParams params;
    public final long sessionId;
    public final RelayClient socket;

    public ConnectionListener(ReconnectParams params, long subscriberid, RelayClient socket) {
        this.params = params;
        this.sessionId = subscriberid;
        this.socket = socket;
    }

    @Override
    public void onConnected(InetAddress address) {
        ConcurrentHashMap<Integer, NetworkMonitor> entryParams = PacketForwarderSlave.pendingRequests;
        long subscriberId = params.sessionId;


        ReconnectParams params1 = params;
        if (params1.socket.isOpen()) {
            PacketForwarderSlave.ForwarderEntry entry = PacketForwarderSlave.slaves.get(subscriberId);
            entry.slaveVideo.start();
            entry.slaveAudio.start();

            entry.active.set(true);
            Future f = PacketForwarderSlave.slaves.get(subscriberId).timeoutTask;
            if (f != null) {
                f.cancel(true);
            }
            WifiMessageHandler.ServiceCallbacks logger = params1.listener;
            if (logger != null) {
                OmnistreamService s = ((OmnistreamService.ServiceBinder) logger).getService();
                OmnistreamService.ServiceCallbacks cb = OmnistreamService.callback.get();
                if (cb != null) {
                    cb.onSessionStarted();
                }

                OmnistreamService.sendActivation(s, subscriberId, true);
                s.updateNotification(ConnectionState.VIDEO_CONNECTED);
                OmnistreamService.sendStatus(s);
            }
        }
    }

    @Override
    public void onData(ByteBuffer buffer) {
        short messageType = buffer.getShort();
        int indexes;
        byte isDup;
        long messageId;
        byte messageIndex;
        short trackingCode;
        byte bufferedStatus;
        long sessionTimeStamp;
        PacketForwarderSlave.ForwarderEntry fetchedForwarderEntry;
        switch (messageType) {
            case 0: {
                long responseTime = System.currentTimeMillis();
                AudioMeter.Frame frame = new AudioMeter.Frame();
                frame.timestamp = responseTime;
                frame.values = new ConcurrentLinkedQueue<>();
                fetchedForwarderEntry = PacketForwarderSlave.slaves.get(sessionId);
                {
                    // parse acks: per node its id, the ack count, then the acks
                    while (buffer.remaining() > 0) {
                        long nodeId = buffer.getLong();
                        indexes = buffer.getInt();
                        isDup = (sessionId == nodeId) ? (byte) 1 : 0;
                        for (int l = 0; l < indexes; l++) {
                            // 0 = video track, 1 = audio track
                            messageType = buffer.get();
                            messageId = buffer.getLong();
                            int trackId = buffer.getInt();

                            //get index of transmission
                            messageIndex = buffer.get();
                            trackingCode = buffer.getShort();
                            //get bufferStatus
                            bufferedStatus = buffer.get();

                            if (messageType == 0) {
                                DataPacket packet = fetchedForwarderEntry.slaveVideo.getInFlight(trackId, messageId);
                                if (packet != null) {
                                    packet.sent = true;
                                    if (packet.lossRecords.size() > messageIndex && isDup == 1) {
                                        short rtt = (short) (responseTime - packet.lossRecords.get(messageIndex) - trackingCode);
                                        frame.values.add(rtt);

                                        if (bufferedStatus == 0) {
                                            fetchedForwarderEntry.slaveVideo.stats.count.incrementAndGet();
                                        } else {
                                            fetchedForwarderEntry.slaveVideo.stats.underflows.incrementAndGet();
                                        }
                                    }
                                }
                            } else if (messageType == 1) {
                                DataPacket packet = fetchedForwarderEntry.slaveAudio.getInFlight(trackId, messageId);
                                if (packet != null) {
                                    packet.sent = true;
                                }
                            }


                        }


                    }
                }
                if (frame.values.size() > 0) {
                    AudioMeter audioMeter = fetchedForwarderEntry.slaveVideo.stats;
                    synchronized (audioMeter) {
                        audioMeter.samples.add(frame);
                    }
                }
                break;
            }
            case 1: {
                break;
            }
            case 3: {
                buffer.getLong();
                sessionTimeStamp = buffer.getLong();
                if (params.socket.isOpen()) {
                    Messages.Tick.TickBuilder nm = Messages.Tick.DEFAULT_INSTANCE.toBuilder();
                    nm.setTimestamp(sessionTimeStamp);
                    Messages.Tick l = nm.build();
                    Messages.Envelope.ReportEnvelopeBuilder builder = Messages.Envelope.DEFAULT_INSTANCE.toBuilder();
                    builder.setType(Messages.MessageType.TYPE_SUFFICIENT_DATA);
                    builder.setTick(l);
                    Messages.Envelope envelope = builder.build();
                    params.socket.send(envelope.toByteArray());
                }

                break;
            }

            case 5: {
                byte[] packetData = new byte[buffer.remaining()];
                buffer.get(packetData);

                Messages.Blob.BlobBuilder builder1 = Messages.Blob.DEFAULT_INSTANCE.toBuilder();
                builder1.setData(ByteString.copyFrom(packetData));
                Messages.Blob blob = builder1.build();
                Messages.Envelope.ReportEnvelopeBuilder builder = Messages.Envelope.DEFAULT_INSTANCE.toBuilder();
                builder.setType(Messages.MessageType.TYPE_CONTROL_REQ);
                builder.setBlob(blob);
                Messages.Envelope envelope = builder.build();

                RelayClient relayClient = socket;
                byte[] ba = envelope.toByteArray();
                if (relayClient.isOpen()) {
                    relayClient.send(ba);
                }
                break;
            }

            case 7: {//metadata
                long updatedSessionId = buffer.getLong();
                int enclosure = buffer.getInt();
                ArrayList<Long> olddata = new ArrayList<>();
                for (int i = 0; i < (enclosure); i++) {
                    olddata.add(buffer.getLong());
                }
                long rangeStart = buffer.getLong();
                long rangeEnd = buffer.getLong();
                long updateTime = buffer.getLong();

                Messages.IndexUpdate.IndexUpdateBuilder updateBuilder = Messages.IndexUpdate.DEFAULT_INSTANCE.toBuilder();
                updateBuilder.setSessionId(updatedSessionId);
                updateBuilder.addAllIndexes(olddata);
                updateBuilder.setRangeStart(rangeStart);
                updateBuilder.setRangeEnd(rangeEnd);
                updateBuilder.setUpdateTime(updateTime);
                Messages.IndexUpdate update = updateBuilder.build();
                Messages.Envelope.ReportEnvelopeBuilder builder = Messages.Envelope.DEFAULT_INSTANCE.toBuilder();
                builder.setType(Messages.MessageType.TYPE_UPDATE_INDEXES);
                builder.setIndexUpdate(update);
                Messages.Envelope envelope = builder.build();

                RelayClient relayClient = socket;
                if (relayClient.isOpen()) {
                    relayClient.send(envelope.toByteArray());
                }
                break;
            }
            default:
                break;

        }
    }

    @Override
    public void onDisconnected(String cause) {
        ConcurrentHashMap<Integer, NetworkMonitor> entryParams = PacketForwarderSlave.pendingRequests;
        long subscriberId = params.sessionId;


        ReconnectParams params1 = params;
        if (params1.socket.isOpen()) {
            if (PacketForwarderSlave.slaves.containsKey(subscriberId)) {
                PacketForwarderSlave.disconnect(subscriberId);
                PacketForwarderSlave.ForwarderEntry entry = PacketForwarderSlave.slaves.get(subscriberId);
                Future f = entry.timeoutTask;
                if (f != null) {
                    f.cancel(true);
                }
                entry.timeoutTask = PacketForwarderSlave.scheduler.schedule(new ReconnectTask(params), 3L, TimeUnit.SECONDS);

                {
                    WifiMessageHandler.ServiceCallbacks logger = params.listener;
                    if (logger != null) {
                        OmnistreamService s = ((OmnistreamService.ServiceBinder) logger).getService();
                        OmnistreamService.ServiceCallbacks cb = OmnistreamService.callback.get();
                        if (cb != null) {
                            cb.onSessionStopped();
                        }

                        OmnistreamService.sendActivation(s, subscriberId, false);
                        s.updateNotification(ConnectionState.VIDEO_DISCONNECTED);
                        OmnistreamService.sendStatus(s);
                    }

                }
            }

        }

    }

    @Override
    public void onError(Exception e) {
        ConcurrentHashMap<Integer, NetworkMonitor> entryParams = PacketForwarderSlave.pendingRequests;


        ReconnectParams params1 = params;
        if (params1.socket.isOpen() && params1.listener != null) {
            e.toString();
        }
        Log.getStackTraceString(e);

    }
}
