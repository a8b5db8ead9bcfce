/*
 * Searches for a master on the local network. Each round serialises a broadcast Envelope2 with
 * this device's name, platform and version, and sends it to port 1111 on the broadcast address of
 * every up, non-loopback interface. It then waits on port 2222 for a reply that holds an address
 * as text. That address is resolved and passed, with the sender's address, to
 * FirmwareVersionFetcher.connectToDevice. All instances share the static socket and running flag,
 * and rounds repeat until running is cleared.
 */
package app.camera2;

import app.config.AppPreferences;
import app.proto.Messages;

import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.concurrent.atomic.AtomicBoolean;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.FirmwareVersionFetcher;
import obtetec.poc_3dinnotech.activity.LoadingDismissTask;
import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class DiscoveryThread extends Thread {
    public static DatagramSocket broadcastSocket;
    public static DiscoveryThread instance;
    /**
     * Set true only when a constructor binds its socket; run checks it before every round, so
     * clearing it stops discovery after the current round.
     */
    public static final AtomicBoolean running = new AtomicBoolean(false);

    public final FirmwareVersionFetcher host;

    public DiscoveryThread(FirmwareVersionFetcher host) {
        this.host = host;
        try {
            // Each construction replaces the shared socket; the 10-second timeout bounds how long
            // a round waits for a reply.
            broadcastSocket = new DatagramSocket(2222);
            broadcastSocket.setSoTimeout(10000);
            broadcastSocket.setBroadcast(true);
            running.set(true);
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    // Broadcasts this device's info on every interface and waits for a master to answer with its address
    @Override
    public final void run() {
        FirmwareVersionFetcher fetcher = this.host;
        MasterActivity activity;
        super.run();
        byte[] buffer = new byte[100];
        while (running.get()) {
            try {
                String deviceName = AppPreferences.getInstance().prefs.getString("device_name", null);
                Messages.DeviceInfo.Builder deviceInfoBuilder = Messages.DeviceInfo.DEFAULT_INSTANCE.toBuilder();
                // A missing device_name preference throws NullPointerException here, which the
                // outer catch reports in the error snackbar before the next round.
                deviceName.getClass();
                deviceInfoBuilder.name = deviceName;
                deviceInfoBuilder.onChanged();
                Messages.ClientPlatform platform = Messages.ClientPlatform.ANDROID;
                platform.getClass();
                deviceInfoBuilder.platform = platform.getNumber();
                deviceInfoBuilder.onChanged();
                deviceInfoBuilder.version = "2.4.26";
                deviceInfoBuilder.onChanged();
                Messages.DeviceInfo deviceInfo = deviceInfoBuilder.buildPartial();

                // buildPartial skips the required-field check, so the check is repeated here; an
                // uninitialised message throws and also lands in the outer catch.
                if (!deviceInfo.isInitialized()) {
                    throw new UninitializedMessageException(deviceInfo);
                }
                Messages.Envelope2.EnvelopeBuilder envelopeBuilder = Messages.Envelope2.DEFAULT_INSTANCE.toBuilder();
                envelopeBuilder.setType(Messages.MessageType2.TYPE_BROADCAST);
                envelopeBuilder.deviceInfo = deviceInfo;
                envelopeBuilder.onChanged();
                envelopeBuilder.version = 2;
                byte[] data = envelopeBuilder.build().toByteArray();

                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

                while (interfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = interfaces.nextElement();

                    if (!networkInterface.isLoopback() && networkInterface.isUp()) {
                        for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                            InetAddress broadcast = interfaceAddress.getBroadcast();

                            // Addresses with no broadcast address, such as IPv6 ones, are skipped.
                            if (broadcast == null) {
                                continue;
                            }

                            DatagramPacket packet = new DatagramPacket(data, data.length, broadcast, 1111);
                            broadcastSocket.send(packet);
                        }
                    }
                }

                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

                try {
                    broadcastSocket.receive(packet);
                    // The last received byte is dropped before the text is parsed as an address;
                    // e.g. a 12-byte reply yields its first 11 bytes as the host string. The
                    // 100-byte buffer cuts longer replies.
                    String ip = new String(buffer, 0, packet.getLength() - 1);
                    InetAddress resolved = InetAddress.getByName(ip);
                    fetcher.connectToDevice(resolved, packet.getAddress());

                } catch (UnknownHostException e) {
                    // This catch precedes IOException, its superclass, so an unparseable reply
                    // just starts the next round.
                    continue;
                } catch (IOException e) {
                    // Reached on receive timeouts and other I/O errors; only while the activity
                    // lives and in trial mode is the loading indicator dismissed on the UI thread.
                    activity = fetcher.activity;
                    if (activity.isDestroyed()) {
                        continue;
                    }
                    if (activity.appPrefs.isTrialMode())
                        activity.runOnUiThread(new LoadingDismissTask(fetcher));
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity = fetcher.activity;
                if (activity.isDestroyed()) {
                    continue;
                }
                activity.showSnackbar(activity.getString(R.string.msg_error_connecting_master), e);
            }
        }
    }
}
