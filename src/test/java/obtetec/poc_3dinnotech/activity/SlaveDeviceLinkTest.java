package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.camera2.ConnectionManager;
import app.config.AppPreferences;
import obtetec.poc_3dinnotech.service.OmnistreamService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StreamServerStandIn;
import start.StartProgram;

/** The rules of the secondary's link: which primaries it offers, trusts or ignores, and how it follows the primary. */
@RunWith(RobolectricTestRunner.class)
public class SlaveDeviceLinkTest {
    StreamServerStandIn streamServer;
    MasterActivity primary;
    SlaveActivity slave;

    @Before
    public void primaryAndSecondary() throws Exception {
        StartProgram.hostDevice();
        streamServer = new StreamServerStandIn();
        streamServer.start(0, 0);
        primary = StartProgram.primaryDevice(streamServer);
    }

    @After
    public void stop() throws Exception {
        if (slave != null && slave.omnistreamService != null) {
            slave.omnistreamService.onDestroy();
        }
        if (primary != null) {
            primary.connection.stop();
        }
        streamServer.stop();
    }

    @Test
    public void ignoredPrimaryIsNotOfferedAgain() throws Exception {
        slave = StartProgram.secondaryDevice();
        StartProgram.announcePrimary("127.0.0.2", "Primary cam", "2.4.26");
        assertTrue(StartProgram.idleUntil(() -> slave.dialog != null && slave.dialog.isShowing()));
        slave.dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(StartProgram.idleUntil(() -> !slave.dialog.isShowing()));
        assertTrue(AppPreferences.getInstance().getIgnoredDevices().contains("127.0.0.2"));
        assertFalse(AppPreferences.getInstance().getTrustedDevices().contains("127.0.0.2"));

        StartProgram.announcePrimary("127.0.0.2", "Primary cam", "2.4.26");
        StartProgram.announcePrimary("127.0.0.3", "Other cam", "2.4.26");
        assertTrue(StartProgram.idleUntil(() -> slave.dialog.isShowing()));
        assertTrue(message(slave).contains("Other cam (127.0.0.3)"));
    }

    @Test
    public void primaryOfAnotherVersionCannotBeTrusted() throws Exception {
        slave = StartProgram.secondaryDevice();
        StartProgram.announcePrimary("127.0.0.2", "Old cam", "2.3.1");
        assertTrue(StartProgram.idleUntil(() -> slave.dialog != null && slave.dialog.isShowing()));
        assertEquals("Old cam (2.3.1) is not supported on Android 2.4.26.", message(slave));
        assertEquals(View.GONE, slave.dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    }

    @Test
    public void trustedPrimaryIsAskedAboutWhenAutoConnectIsOff() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_secondary_auto_connect", false).commit();
        slave = StartProgram.secondaryDevice();
        StartProgram.announcePrimary("127.0.0.1", "Home cam", "2.4.26");
        assertTrue(StartProgram.idleUntil(() -> slave.dialog != null && slave.dialog.isShowing()));
        assertFalse(slave.omnistreamService.isClientConnected());
    }

    @Test
    public void primaryThatClosedIsRelayedAgainWhenItComesBack() throws Exception {
        slave = StartProgram.secondaryDevice();
        StartProgram.announcePrimary("127.0.0.1", "Home cam", "2.4.26");
        assertTrue(StartProgram.idleUntil(() -> StartProgram.giveRequestedNetworks() == 2));
        assertTrue(StartProgram.idleUntil(() -> SlaveActivityTest.activeSession(primary) != null));

        ConnectionManager.sendCloseMessage(SlaveActivityTest.activeSession(primary));
        assertTrue(StartProgram.idleUntil(() -> primary.connectionManager.clients.isEmpty()));
        assertTrue(StartProgram.idleUntil(() -> "Searching…".equals(String.valueOf(slave.switchCommunication.detailText.getText()))));

        StartProgram.announcePrimary("127.0.0.1", "Home cam", "2.4.26");
        assertTrue(StartProgram.idleUntil(() -> !primary.connectionManager.clients.isEmpty()));
        StartProgram.idleUntil(() -> StartProgram.giveRequestedNetworks() == 2);
        assertTrue(StartProgram.idleUntil(() -> SlaveActivityTest.activeSession(primary) != null));
        ConnectionManager.ClientSession session = SlaveActivityTest.activeSession(primary);
        assertTrue(streamServer.links.contains("/77/" + session.clientId.get() + "/"));
    }

    @Test
    public void lostRelayShowsCellularAgainAndTellsThePrimary() throws Exception {
        slave = StartProgram.secondaryDevice();
        StartProgram.announcePrimary("127.0.0.1", "Home cam", "2.4.26");
        assertTrue(StartProgram.idleUntil(() -> StartProgram.giveRequestedNetworks() == 2));
        assertTrue(StartProgram.idleUntil(() -> slave.switchCommunication.cellularIcon.getVisibility() == View.INVISIBLE));

        streamServer.stop();
        assertTrue(StartProgram.idleUntil(() -> SlaveActivityTest.activeSession(primary) == null));
        assertTrue(StartProgram.idleUntil(() -> slave.switchCommunication.cellularIcon.getVisibility() == View.VISIBLE));
        // With its one link inactive, the primary's round robin comes back instead of spinning.
        assertFalse(primary.connectionManager.clients.isEmpty());
        Thread send = new Thread(() -> {
            try {
                primary.connectionManager.sendRoundRobin(0, System.currentTimeMillis(), false);
            } catch (InterruptedException ignored) {
            }
        });
        send.setDaemon(true);
        send.start();
        send.join(2000);
        assertFalse(send.isAlive());
    }

    @Test
    public void primaryStopTurnsTheSwitchAndTheServiceOff() throws Exception {
        slave = StartProgram.secondaryDevice();
        StartProgram.announcePrimary("127.0.0.1", "Home cam", "2.4.26");
        assertTrue(StartProgram.idleUntil(() -> !primary.connectionManager.clients.isEmpty()));
        assertTrue(StartProgram.idleUntil(() -> slave.omnistreamService.isClientConnected()));

        primary.connectionManager.sendStopToAll();
        assertTrue(StartProgram.idleUntil(() -> !slave.switchCommunication.toggle.isChecked()));
        assertEquals(OmnistreamService.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void connectButtonShowsTheConnectedPrimaryAndItsResetTurnsTheSwitchOff() throws Exception {
        slave = StartProgram.secondaryDevice();
        StartProgram.announcePrimary("127.0.0.1", "Home cam", "2.4.26");
        assertTrue(StartProgram.idleUntil(() -> slave.omnistreamService.isClientConnected() && slave.switchCommunication.address != null));

        slave.switchCommunication.findViewById(obtetec.poc_3dinnotech.R.id.communicationConnectButton).performClick();
        assertTrue(slave.switchCommunication.dialog.isShowing());
        assertEquals("1", String.valueOf(((TextView) slave.switchCommunication.dialog.findViewById(obtetec.poc_3dinnotech.R.id.editTextIP4)).getText()));
        slave.switchCommunication.dialog.findViewById(obtetec.poc_3dinnotech.R.id.settingResetButton).performClick();
        assertFalse(slave.switchCommunication.toggle.isChecked());
        assertEquals(OmnistreamService.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    static String message(SlaveActivity slave) {
        return String.valueOf(((TextView) slave.dialog.findViewById(android.R.id.message)).getText());
    }
}
