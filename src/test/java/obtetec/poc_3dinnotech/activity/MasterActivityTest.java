package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.dialog.AlertDialogFragment;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import start.StartProgram;

/** The main camera screen, opened behind the licence as a login leaves it. */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest extends start.LoggedInCameraScreen {
    @Test
    public void opensWithThePreviewAndItsControls() {
        MasterActivity activity = open();
        assertTrue(activity.previewTexture.isShown());
        assertTrue(activity.findViewById(obtetec.poc_3dinnotech.R.id.camera_switch).isShown());
        assertTrue(activity.settingsIcon.isShown());
        assertTrue(activity.findViewById(obtetec.poc_3dinnotech.R.id.exports_button).isShown());
        assertSame(activity.previewTexture, activity.session.textureView);
    }

    @Test
    public void showsTheServerMessageAndMarksItRead() throws Exception {
        servers.backend.postMessage("acme", "Maintenance tonight", 1, "INFO");
        MasterActivity activity = open();
        StartProgram.waitFor(() -> activity.findViewById(2131362537).getVisibility() == View.VISIBLE);

        activity.findViewById(obtetec.poc_3dinnotech.R.id.reset_option).performClick();
        StartProgram.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") != null);
        AlertDialogFragment dialog = (AlertDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment");
        assertEquals("Maintenance tonight", ((TextView) dialog.getDialog().findViewById(2131363181)).getText().toString());
        StartProgram.waitFor(() -> activity.streamController.logStream.getValue() != null);
        assertEquals(204, StartProgram.backendGet(servers, "/master/checkForMessage").code);
        // Its OK closes it.
        dialog.getDialog().findViewById(2131362109).performClick();
        StartProgram.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") == null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("AlertDialogFragment") == null);
    }

    @Test
    public void holdsTheExportsTheBackendHolds() throws Exception {
        StartProgram.backendPost(servers, "/master/exports/generate", "{}");
        MasterActivity activity = open();
        StartProgram.waitFor(() -> !activity.cachedExports.isEmpty());
        assertEquals(servers.backend.exportsOf("acme").get(0).getAsJsonObject().get("id").getAsLong(),
                activity.cachedExports.get(0).exportId.longValue());
        assertTrue(activity.findViewById(obtetec.poc_3dinnotech.R.id.send_srt_camera_left).isEnabled());
        // Once the backend holds none, a reload empties the held exports and the mark turns off.
        assertEquals(200, StartProgram.backendDelete(servers, "/master/exports/" + activity.cachedExports.get(0).exportId).code);
        activity.getExports();
        StartProgram.waitFor(() -> activity.cachedExports.isEmpty());
        assertFalse(activity.findViewById(obtetec.poc_3dinnotech.R.id.send_srt_camera_left).isEnabled());
    }

    @Test
    public void exportAndSettingsButtonsOpenTheirScreens() {
        MasterActivity activity = open();
        activity.findViewById(obtetec.poc_3dinnotech.R.id.exports_button).performClick();
        Intent exports = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ExportConfigurationActivity.class.getName(), exports.getComponent().getClassName());
        activity.settingsIcon.performClick();
        Intent settings = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    @Test
    public void savesTheScoreboardOverlayToTheBackendAndReadsItBack() throws Exception {
        StartProgram.backendPost(servers, "/master/exports/generate", "{}");
        // A phone has OpenGL ES, which the graphics control needs; Robolectric reports none.
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x30000;
        Shadows.shadowOf((android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService("activity")).setDeviceConfigurationInfo(gl);
        MasterActivity activity = open();
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        activity.findViewById(obtetec.poc_3dinnotech.R.id.left_action_empty).performClick();
        StartProgram.waitFor(() -> fm.findFragmentByTag("GraphicsModeTbControl") != null);
        // The graphics dialog's start_soon_button opens the sport boards (the options sheet, tag "r").
        ((app.ui.dialogs.ScoreboardDialog) fm.findFragmentByTag("GraphicsModeTbControl")).binding.startSoonButton.performClick();
        StartProgram.waitFor(() -> fm.findFragmentByTag("r") != null);
        View soccer = fm.findFragmentByTag("r").getView().findViewById(obtetec.poc_3dinnotech.R.id.graphics_soccer_button);
        soccer.findViewById(obtetec.poc_3dinnotech.R.id.icon_container_2).performClick();

        app.config.AppPreferences prefs = app.config.AppPreferences.getInstance();
        StartProgram.waitFor(() -> prefs.getGlScoreboardSport() != null);
        String sport = prefs.getGlScoreboardSport();
        StartProgram.Reply board = StartProgram.backendGet(servers, "/master/scoreboards/" + sport);
        assertEquals(200, board.code);
        String id = com.google.gson.JsonParser.parseString(board.body).getAsJsonObject().get("id").getAsString();
        assertEquals(id, obtetec.poc_3dinnotech.graphic_effects.serverAPI.ScoreboardApi.getInstance().getBoardId(sport, null, false));
    }

    @Test
    public void theStartControlStartsNoRecordingWithoutACameraDevice() throws Exception {
        MasterActivity activity = open();
        int before = activity.session.state;
        activity.findViewById(obtetec.poc_3dinnotech.R.id.start_stream_area).performClick();
        StartProgram.waitFor(() -> true);
        // Robolectric has no camera device: the session never reaches its ready state, so nothing records.
        assertTrue(!activity.session.isActiveState());
        assertEquals(before, activity.session.state);
    }

    @Test
    public void anEncoderBoxThatAnswersTheDiscoveryBecomesARelayPath() throws Exception {
        StartProgram.noEarlierDiscovery();
        MasterActivity activity = open();
        // The box answers the screen's discovery broadcast with the address it sees the phone at.
        byte[] answer = "127.0.0.1\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        try (java.net.DatagramSocket box = new java.net.DatagramSocket(0, java.net.InetAddress.getLoopbackAddress())) {
            box.send(new java.net.DatagramPacket(answer, answer.length, java.net.InetAddress.getLoopbackAddress(), 2222));
        }
        StartProgram.waitFor(() -> activity.getString(obtetec.poc_3dinnotech.R.string.active_status).equals(String.valueOf(activity.cameraStatusText.getText())));
        assertEquals(activity.getString(obtetec.poc_3dinnotech.R.string.active_status), String.valueOf(activity.cameraStatusText.getText()));
        // Each of the box's interfaces forwards the streaming server's ports; its connected ones relay.
        assertEquals(16, servers.box.forwardings().size());
        assertTrue(servers.box.forwardings().stream().allMatch(f -> f.get("Target").getAsString().equals("127.0.0.1:1")));
        java.util.Set<String> relays = new java.util.HashSet<>();
        for (Object session : activity.connectionManager.clients.values()) {
            if (((app.camera2.ConnectionManager.ClientSession) session).networkKind == 4) {
                relays.add(((app.camera2.ConnectionManager.ClientSession) session).deviceName);
            }
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("eth0", "modem1")), relays);
        // Its heartbeat leaves alone a box that is no longer the current one.
        app.camera2.AppHolder.camera = null;
    }
}
