package obtetec.poc_3dinnotech.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.camera2.RelayClient;
import app.config.AppPreferences;
import app.config.NetworkMonitor;
import app.proto.Messages;
import app.proto.WifiMessageHandler;
import app.status.ConnectionState;
import app.stream.DataPacket;
import app.stream.PacketForwarderSlave;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.SlaveActivity;

/**
 * The secondary device's link to a primary. It listens for the primaries' discovery broadcasts
 * (the DeviceInfo envelopes that app/camera2/DiscoveryThread sends to UDP 1111), reports each one
 * to the screen, connects to the primary the user trusts over a websocket, and relays the
 * primary's packets over this device's own networks through PacketForwarderSlave.
 */
public class OmnistreamService extends Service {
    public static final String TAG = "OmnistreamService";
    public static final String CHANNEL_ID = "omnistream_service";
    public static final int NOTIFICATION_ID = 1111;
    /**
     * The port the primaries' discovery broadcasts go to.
     */
    public static final int DISCOVERY_PORT = 1111;
    /**
     * The port of the primary's websocket server.
     */
    public static final int PRIMARY_PORT = 1112;
    /**
     * Marks a frame of media packets; any other frame from the primary is an Envelope2.
     */
    public static final short PACKET_MARKER = 32761;

    public static final AtomicBoolean running = new AtomicBoolean(false);
    public static final AtomicBoolean bound = new AtomicBoolean(false);
    public static WeakReference<ServiceCallbacks> callback = new WeakReference<>(null);

    public final ServiceBinder binder = new ServiceBinder();
    public ConnectivityManager connectivityManager;
    /**
     * The websocket to the primary; null until connectPrimary is called.
     */
    public RelayClient connection;
    /**
     * The connected primary's name, from its discovery broadcast.
     */
    public String deviceName;
    public long sessionId;
    public ConnectionState connectionState = ConnectionState.VIDEO_DISCONNECTED;
    public DatagramSocket discoverySocket;
    public Thread discoveryThread;
    public final ArrayList<InetAddress> primariesFound = new ArrayList<>();
    public final ArrayList<String> primaryNames = new ArrayList<>();

    /**
     * The screen's side of the service. Calls come from the service's own threads.
     */
    public interface ServiceCallbacks {
        void onServiceStarted();

        void onServiceDestroyed();

        void onNetworkChanged();

        void onClose();

        void onError(Exception e);

        void onSessionStarted();

        void onSessionStopped();

        void onCommandReceived();

        void onDeviceFound(InetAddress address, String deviceName, String version, String platform);

        void onPrimaryConnected(InetAddress address);

        void onDataReceived(ByteBuffer buffer);
    }

    /**
     * The one binder: SlaveActivity binds with it, and the forwarders get it as their session
     * callbacks.
     */
    public final class ServiceBinder extends Binder implements WifiMessageHandler.ServiceCallbacks {
        public OmnistreamService getService() {
            return OmnistreamService.this;
        }

        public void setConnectionState(ConnectionState state) {
            updateNotification(state);
        }
    }

    /**
     * Tells the primary whether the relay for one of its sessions is up.
     */
    public static void sendActivation(OmnistreamService s, long subscriberId, boolean active) {
        RelayClient socket = s.connection;
        if (socket == null || !socket.isOpen()) {
            return;
        }
        Messages.Counter.CounterBuilder counterBuilder = Messages.Counter.DEFAULT_INSTANCE.toBuilder();
        counterBuilder.setClientId(subscriberId);
        Messages.Envelope2.EnvelopeBuilder builder = Messages.Envelope2.DEFAULT_INSTANCE.toBuilder();
        builder.setType(active ? Messages.MessageType2.TYPE_ACTIVATE : Messages.MessageType2.TYPE_DEACTIVATE);
        builder.setClose(counterBuilder.build());
        socket.send(builder.build().toByteArray());
    }

    /**
     * Sends this device's name, platform and version to the primary.
     */
    public static void sendStatus(OmnistreamService s) {
        RelayClient socket = s.connection;
        if (socket == null || !socket.isOpen()) {
            return;
        }
        Messages.DeviceInfo.Builder deviceInfoBuilder = Messages.DeviceInfo.DEFAULT_INSTANCE.toBuilder();
        deviceInfoBuilder.name = AppPreferences.getInstance().prefs.getString("device_name", Build.MODEL);
        deviceInfoBuilder.platform = Messages.ClientPlatform.ANDROID.getNumber();
        deviceInfoBuilder.version = "2.4.26";
        deviceInfoBuilder.onChanged();
        Messages.Envelope2.EnvelopeBuilder builder = Messages.Envelope2.DEFAULT_INSTANCE.toBuilder();
        builder.setType(Messages.MessageType2.TYPE_STATUS);
        builder.deviceInfo = deviceInfoBuilder.build();
        builder.onChanged();
        builder.version = 2;
        socket.send(builder.build().toByteArray());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must call startForeground, also when it
        // is only asked to show another state.
        boolean updateOnly = intent != null && "UPDATE_NOTIFICATION".equals(intent.getAction());
        if (updateOnly) {
            String type = intent.getStringExtra("notification_type");
            if (type != null) {
                connectionState = ConnectionState.valueOf(type);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, buildNotification(connectionState), ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        } else {
            startForeground(NOTIFICATION_ID, buildNotification(connectionState));
        }
        if (updateOnly) {
            // Only the primary's screen sends its states: its own relay joins its link server at the
            // loopback address, which is always trusted, so the phone's own networks carry the session.
            if (connection == null || connection.isClosed()) {
                connectPrimary(connectivityManager, InetAddress.getLoopbackAddress());
            }
            return START_NOT_STICKY;
        }
        if (!running.getAndSet(true)) {
            startDiscovery();
            ServiceCallbacks cb = callback.get();
            if (cb != null) {
                cb.onServiceStarted();
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        bound.set(true);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bound.set(false);
        return false;
    }

    @Override
    public void onDestroy() {
        running.set(false);
        stopDiscovery();
        disconnectPrimary();
        stopForeground(true);
        ServiceCallbacks cb = callback.get();
        if (cb != null) {
            cb.onServiceDestroyed();
        }
        super.onDestroy();
    }

    public boolean isClientConnected() {
        return connection != null && connection.isOpen();
    }

    /**
     * Listens for the primaries' broadcasts. A trusted primary is connected at once when automatic
     * connection is on; any other one is passed to the screen, which asks the user.
     */
    public void startDiscovery() {
        try {
            discoverySocket = new DatagramSocket(null);
            discoverySocket.setReuseAddress(true);
            discoverySocket.setBroadcast(true);
            discoverySocket.bind(new java.net.InetSocketAddress(DISCOVERY_PORT));
        } catch (SocketException e) {
            Log.e(TAG, "discovery: " + e);
            ServiceCallbacks cb = callback.get();
            if (cb != null) {
                cb.onError(e);
            }
            return;
        }
        final DatagramSocket socket = discoverySocket;
        discoveryThread = new Thread(() -> {
            byte[] buffer = new byte[1024];
            while (running.get() && !socket.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                    Messages.Envelope2 envelope = Messages.Envelope2.parseFrom(ByteBuffer.wrap(packet.getData(), 0, packet.getLength()));
                    if (envelope.getType() == Messages.MessageType2.TYPE_BROADCAST) {
                        onPrimaryFound(packet.getAddress(), envelope.deviceInfo);
                    }
                } catch (IOException e) {
                    if (!socket.isClosed()) {
                        Log.e(TAG, "discovery: " + e);
                    }
                }
            }
        }, "OmnistreamDiscovery");
        discoveryThread.setDaemon(true);
        discoveryThread.start();
    }

    public void stopDiscovery() {
        if (discoverySocket != null) {
            discoverySocket.close();
            discoverySocket = null;
        }
        discoveryThread = null;
    }

    public void onPrimaryFound(InetAddress address, Messages.DeviceInfo info) {
        synchronized (primariesFound) {
            int index = primariesFound.indexOf(address);
            if (index < 0) {
                primariesFound.add(address);
                primaryNames.add(info.name);
            } else {
                primaryNames.set(index, info.name);
            }
        }
        if (isClientConnected()) {
            return;
        }
        AppPreferences appPrefs = AppPreferences.getInstance();
        String hostAddress = address.getHostAddress();
        if (appPrefs.getIgnoredDevices().contains(hostAddress)) {
            return;
        }
        if (appPrefs.getTrustedDevices().contains(hostAddress)
                && appPrefs.prefs.getBoolean("secondary_auto_connect", true)) {
            connectPrimary(connectivityManager, address);
            return;
        }
        ServiceCallbacks cb = callback.get();
        if (cb != null) {
            String platform = Messages.ClientPlatform.forNumber(info.platform).toString();
            cb.onDeviceFound(address, info.name, info.version, platform);
        }
    }

    /**
     * Opens the websocket to the primary at address. Its session config starts the forwarders.
     */
    public void connectPrimary(ConnectivityManager conMgr, InetAddress address) {
        if (isClientConnected()) {
            return;
        }
        connectivityManager = conMgr;
        synchronized (primariesFound) {
            int index = primariesFound.indexOf(address);
            deviceName = index >= 0 ? primaryNames.get(index) : address.getHostAddress();
        }
        updateNotification(ConnectionState.VIDEO_CONNECTING);
        URI uri = URI.create("ws://" + address.getHostAddress() + ":" + PRIMARY_PORT + "/");
        connection = new RelayClient(uri, null, new PrimaryListener());
        connection.connect();
    }

    public void disconnectPrimary() {
        for (Long gatewayId : PacketForwarderSlave.slaves.keySet()) {
            PacketForwarderSlave.disconnect(gatewayId);
        }
        // The next primary's config asks for its networks afresh.
        for (NetworkMonitor monitor : PacketForwarderSlave.pendingRequests.values()) {
            for (ConnectivityManager.NetworkCallback request : monitor.callbacks) {
                monitor.connectivityManager.unregisterNetworkCallback(request);
            }
        }
        PacketForwarderSlave.pendingRequests.clear();
        if (connection != null && connection.isOpen()) {
            connection.close();
        }
        connection = null;
    }

    public void updateNotification(ConnectionState state) {
        connectionState = state;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, buildNotification(state));
    }

    public Notification buildNotification(ConnectionState state) {
        int text;
        switch (state) {
            case VIDEO_CONNECTING:
                text = R.string.notification_video_connecting;
                break;
            case VIDEO_CONNECTED:
                text = R.string.notification_video_connected;
                break;
            case LIVE_SESSION:
                text = R.string.notification_live_session;
                break;
            case RECORD_SESSION:
                text = R.string.notification_record_session;
                break;
            case RECORD_AND_PLAY_SESSION:
                text = R.string.notification_record_and_play_session;
                break;
            case SPEED_TEST:
                text = R.string.notification_speed_test;
                break;
            default:
                text = R.string.notification_video_disconnected;
                break;
        }
        Intent intent = new Intent(this, SlaveActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(text))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    /**
     * Hands a frame of media packets from the primary to the forwarder of its gateway.
     */
    public void relayPackets(ByteBuffer buffer) {
        buffer.getShort();
        long gatewayId = buffer.getLong();
        // delay, shift and extra, the primary's clock and the four flag bytes
        buffer.position(buffer.position() + 2 + 2 + 2 + 8 + 4);
        int count = buffer.getInt();
        PacketForwarderSlave.ForwarderEntry entry = PacketForwarderSlave.slaves.get(gatewayId);
        if (entry == null || !entry.active.get()) {
            return;
        }
        ArrayList<DataPacket> video = new ArrayList<>();
        ArrayList<DataPacket> audio = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DataPacket packet = DataPacket.read(buffer);
            if (packet.packetType == 0) {
                video.add(packet);
            } else {
                audio.add(packet);
            }
        }
        if (!video.isEmpty()) {
            entry.slaveVideo.enqueueAll(video);
        }
        if (!audio.isEmpty()) {
            entry.slaveAudio.enqueueAll(audio);
        }
    }

    /**
     * Events of the websocket to the primary.
     */
    public final class PrimaryListener implements RelayClient.Listener {
        @Override
        public void onConnected(InetAddress address) {
            updateNotification(ConnectionState.VIDEO_CONNECTED);
            sendStatus(OmnistreamService.this);
            ServiceCallbacks cb = callback.get();
            if (cb != null) {
                cb.onPrimaryConnected(address);
            }
        }

        @Override
        public void onData(ByteBuffer buffer) {
            ServiceCallbacks cb = callback.get();
            if (buffer.getShort(buffer.position()) == PACKET_MARKER) {
                if (cb != null) {
                    cb.onDataReceived(buffer.duplicate());
                }
                relayPackets(buffer);
                return;
            }
            Messages.Envelope2 envelope;
            try {
                envelope = Messages.Envelope2.parseFrom(buffer);
            } catch (IOException e) {
                Log.e(TAG, "primary message: " + e);
                return;
            }
            switch (envelope.getType()) {
                case TYPE_CONFIG:
                    // The primary's id names the session on the gateways. One batch per kind of
                    // network the primary wants this device to relay over.
                    Messages.ConfigMessage config = envelope.getConfig();
                    sessionId = config.getSoftId();
                    for (Messages.Batch batch : config.getBatchList()) {
                        PacketForwarderSlave.startForwarding(connectivityManager, sessionId, batch, connection, binder);
                    }
                    break;
                case TYPE_STOP:
                    for (Long gatewayId : PacketForwarderSlave.slaves.keySet()) {
                        PacketForwarderSlave.disconnect(gatewayId);
                    }
                    updateNotification(ConnectionState.VIDEO_CONNECTED);
                    if (cb != null) {
                        cb.onCommandReceived();
                    }
                    break;
                case TYPE_CLOSE:
                    disconnectPrimary();
                    updateNotification(ConnectionState.VIDEO_DISCONNECTED);
                    if (cb != null) {
                        cb.onClose();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDisconnected(String cause) {
            for (Long gatewayId : PacketForwarderSlave.slaves.keySet()) {
                PacketForwarderSlave.disconnect(gatewayId);
            }
            updateNotification(ConnectionState.VIDEO_DISCONNECTED);
            ServiceCallbacks cb = callback.get();
            if (cb != null) {
                cb.onClose();
            }
        }

        @Override
        public void onError(Exception e) {
            Log.e(TAG, "primary connection: " + e);
            ServiceCallbacks cb = callback.get();
            if (cb != null) {
                cb.onError(e);
            }
        }
    }
}
