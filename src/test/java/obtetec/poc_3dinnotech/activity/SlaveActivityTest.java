package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.camera2.ConnectionManager;
import app.config.AppPreferences;
import app.stream.DataPacket;
import obtetec.poc_3dinnotech.service.OmnistreamService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StreamServerStandIn;
import start.StartProgram;

/** The secondary device: its switch runs the service, which finds a primary, and a trusted primary's media is relayed. */
@RunWith(RobolectricTestRunner.class)
public class SlaveActivityTest {

    @Test
    public void trustedPrimaryIsConnectedAndItsPacketsAreRelayed() throws Exception {
        StartProgram.hostDevice();
        StreamServerStandIn streamServer = new StreamServerStandIn();
        streamServer.start(0, 0);
        MasterActivity primary = StartProgram.primaryDevice(streamServer);
        SlaveActivity slave = null;
        try {
            slave = StartProgram.secondaryDevice();
            SlaveActivity screen = slave;
            StartProgram.announcePrimary("127.0.0.2", "Primary cam", "2.4.26");
            assertTrue(StartProgram.idleUntil(() -> screen.dialog != null && screen.dialog.isShowing()));
            slave.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(StartProgram.idleUntil(() -> AppPreferences.getInstance().getTrustedDevices().contains("127.0.0.2")));

            assertTrue(StartProgram.idleUntil(() -> StartProgram.giveRequestedNetworks() == 2));
            assertTrue(StartProgram.idleUntil(() -> activeSession(primary) != null));
            ConnectionManager.ClientSession session = activeSession(primary);
            sendFrame(session, "frame-1");
            assertTrue(StartProgram.idleUntil(() -> !streamServer.packets.isEmpty()));

            ByteBuffer received = ByteBuffer.wrap(streamServer.packets.get(0));
            assertEquals(session.clientId.get(), received.getLong());
            assertArrayEquals("frame-1".getBytes(), DataPacket.read(received).payload);
            assertTrue(streamServer.links.contains("/77/" + session.clientId.get() + "/"));
            assertTrue(StartProgram.idleUntil(() -> "Connected Primary cam (127.0.0.2)".equals(
                    String.valueOf(screen.switchCommunication.detailText.getText()))));
            assertEquals(View.INVISIBLE, slave.switchCommunication.cellularIcon.getVisibility());
        } finally {
            if (slave != null && slave.omnistreamService != null) {
                slave.omnistreamService.onDestroy();
            }
            primary.connection.stop();
            streamServer.stop();
        }
    }

    @Test
    public void wifiCoversThePageUntilRetryTurnsItOff() {
        StartProgram.hostDevice();
        Context app = RuntimeEnvironment.getApplication();
        SlaveActivity slave = openSecondary();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, slave.overlayView.getVisibility());
        assertFalse(slave.webView.isClickable());

        slave.findViewById(obtetec.poc_3dinnotech.R.id.btn_retry).performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals(View.GONE, slave.overlayView.getVisibility());
        assertTrue(slave.webView.isClickable());
    }

    @Test
    public void settingsItemOpensTheDeviceNameSettings() {
        StartProgram.hostDevice();
        SlaveActivity slave = openSecondary();
        assertEquals(1, slave.navigationView.getMenu().size());
        slave.onNavigationItemSelected(slave.navigationView.getMenu().findItem(obtetec.poc_3dinnotech.R.id.nav_mono_menu_settings));
        Intent next = Shadows.shadowOf(slave).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals((short) 1, next.getShortExtra("fragment_settings_type", (short) 0));
    }

    /** Opens the secondary screen as the start page's "join as secondary" does. */
    static SlaveActivity openSecondary() {
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).get();
        start.joinAsSecondary(null);
        return Robolectric.buildActivity(SlaveActivity.class, Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
    }

    static ConnectionManager.ClientSession activeSession(MasterActivity primary) {
        for (Object session : primary.connectionManager.clients.values()) {
            if (((ConnectionManager.ClientSession) session).active.get()) {
                return (ConnectionManager.ClientSession) session;
            }
        }
        return null;
    }

    /** The primary sends one video packet to the secondary for the given relay session. */
    static void sendFrame(ConnectionManager.ClientSession session, String payload) {
        DataPacket packet = new DataPacket();
        packet.sequence = 1;
        packet.timestamp = System.nanoTime();
        packet.payload = payload.getBytes();
        packet.payloadLength = packet.payload.length;
        ArrayList<DataPacket> packets = new ArrayList<>();
        packets.add(packet);
        ConnectionManager.sendPacket(session.socket, session.clientId.get(), (byte) 0, (byte) 0, (byte) 0,
                (short) 0, (short) 0, (short) 0, System.currentTimeMillis(), (byte) 0, packets);
    }
}
