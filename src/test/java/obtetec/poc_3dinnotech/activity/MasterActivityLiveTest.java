package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import app.camera2.AppHolder;
import obtetec.poc_3dinnotech.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServers;
import standin.StreamServerStandIn;
import start.HostMedia;
import start.StartProgram;

/** The camera screen's session on a phone's cameras, encoders and microphone: going live, recording, a camera switch, the encoder box found and gone. */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityLiveTest {
    private StandInServers servers;
    private StreamServerStandIn streamServer;
    private ActivityController<MasterActivity> controller;
    private SlaveActivity slave;
    private org.robolectric.android.controller.ServiceController<obtetec.poc_3dinnotech.service.OmnistreamService> phone;

    @Before
    public void logIn() throws Exception {
        StartProgram.hostDevice();
        HostMedia.give();
        servers = StartProgram.startServers();
        StartProgram.loggedIn(servers, "acme", "joe", "secret1");
        streamServer = new StreamServerStandIn();
        streamServer.start(0, 0);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(2131952535), 0).edit().putString("primary_hard_id", "hard-1")
                .putLong("primary_soft_id", 77L).putInt("stream_server_port_ctl", streamServer.controlPort())
                .putInt("stream_server_port_data", streamServer.dataPort()).commit();
    }

    @After
    public void close() throws Exception {
        if (phone != null) {
            phone.destroy();
        }
        if (slave != null && slave.omnistreamService != null) {
            slave.omnistreamService.onDestroy();
        }
        if (controller != null) {
            controller.destroy();
        }
        streamServer.stop();
        servers.stop();
    }

    /** Opens the screen; the display then gives its preview its surface, on which the selected camera opens. */
    private MasterActivity open() {
        controller = StartProgram.openMaster();
        MasterActivity activity = controller.get();
        HostMedia.showPreview(activity.previewTexture);
        return activity;
    }

    private static String openCamera(MasterActivity activity) {
        android.hardware.camera2.CameraDevice device = activity.session.cameraDevice;
        return device == null ? null : device.getId();
    }

    /** The relay links the streaming server saw, /{session id}/{gateway id}/, each once. */
    private java.util.Set<String> relayLinks() {
        synchronized (streamServer.links) {
            java.util.Set<String> relays = new java.util.HashSet<>();
            for (String link : streamServer.links) {
                if (link.split("/").length > 2) {
                    relays.add(link);
                }
            }
            return relays;
        }
    }

    /** The screen's phone service runs, its relay joins the screen's own link server; with networks given, its relay sessions come up. */
    private void phoneRelays(MasterActivity activity, boolean networks) throws Exception {
        phone = StartProgram.phoneService();
        if (networks) {
            assertTrue(StartProgram.idleUntil(() -> StartProgram.giveRequestedNetworks() > 0 && SlaveActivityTest.activeSession(activity) != null));
        }
    }

    @Test
    public void onePhoneGoesLiveWithTwoExportsRecordsUntilStoppedAndGoesLiveAgain() throws Exception {
        StartProgram.backendPost(servers, "/master/exports/generate", "{}");
        StartProgram.backendPost(servers, "/master/exports/generate?type=srt", "{}");
        obtetec.poc_3dinnotech.app.App.self().getPrefs().edit().putBoolean("pref_stream_record", true).commit();
        MasterActivity activity = open();
        StartProgram.waitFor(() -> activity.session.state == 2 && activity.cachedExports.size() == 2);
        assertEquals(2, activity.getActiveStreams(null).size());
        // No secondary: the phone's own Wi-Fi and cellular networks carry the session.
        phoneRelays(activity, true);

        activity.findViewById(R.id.start_stream_area).performClick();
        assertEquals(3, activity.session.state);
        assertTrue(StartProgram.idleUntil(() -> streamServer.packets.size() > 20));
        File recording = HostMedia.fileOf(activity.session.contentUri);
        assertTrue(StartProgram.idleUntil(() -> recording.length() > 0));
        // The streaming server's word that it has sufficient data of this session ends its stop timeout: it stays live past it.
        assertTrue(StartProgram.idleUntil(() -> !activity.session.handler.hasCallbacks(activity.session.errorReporter)));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(camera.video.VideoConfig.limit));
        assertEquals(3, activity.session.state);
        // A new maximum bitrate while live goes to the running session; the camera stays open.
        activity.bitrateSeekBar.setProgress(3);
        org.robolectric.Shadows.shadowOf(activity.bitrateSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.bitrateSeekBar);
        StartProgram.waitFor(() -> camera.video.VideoConfig.bitrate == camera.video.VideoConfig.BITRATES[3]);
        assertEquals(3, activity.session.state);
        assertEquals("0", openCamera(activity));

        // Once live, the start control stops (the listener UiRefreshTask gives it), and with the session its packets' forwarder.
        Thread forwarder = app.stream.PacketForwarder.primaryForwarder;
        activity.findViewById(R.id.start_stream_area).performClick();
        assertFalse(activity.session.isActiveState());
        forwarder.join(5000);
        assertFalse(forwarder.isAlive());
        assertTrue(activity.session.videoEncoder == null && activity.session.audioEncoder == null && activity.session.muxer == null);
        long recorded = recording.length();
        int[] sent = {-1};
        // What was queued before the stop still goes out; then nothing more.
        assertTrue(StartProgram.idleUntil(() -> {
            int before = sent[0];
            sent[0] = streamServer.packets.size();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return false;
            }
            return before == sent[0] && sent[0] == streamServer.packets.size();
        }));
        assertEquals(recorded, recording.length());

        // The stop brought the selected camera back: the start control goes live a second time, and stops.
        StartProgram.waitFor(() -> activity.session.state == 2 && "0".equals(openCamera(activity)));
        assertEquals("0", openCamera(activity));
        activity.findViewById(R.id.start_stream_area).performClick();
        assertEquals(3, activity.session.state);
        assertTrue(StartProgram.idleUntil(() -> streamServer.packets.size() > sent[0] + 20));
        activity.findViewById(R.id.start_stream_area).performClick();
        StartProgram.waitFor(() -> activity.session.state == 2 && "0".equals(openCamera(activity)));
        assertEquals(2, activity.session.state);
        assertEquals("0", openCamera(activity));
    }

    @Test
    public void aPhoneAndItsSecondaryBothRelayTheSession() throws Exception {
        MasterActivity activity = open();
        StartProgram.waitFor(() -> activity.session.state == 2);
        phoneRelays(activity, true);
        assertTrue(StartProgram.idleUntil(() -> relayLinks().size() == 2));
        slave = StartProgram.secondaryDevice();
        StartProgram.announcePrimary("127.0.0.1", "Home cam", "2.4.26");
        // The secondary's relays come up beside the phone's: one per network kind each.
        assertTrue(StartProgram.idleUntil(() -> StartProgram.giveRequestedNetworks() > 0 && relayLinks().size() == 4));

        activity.findViewById(R.id.start_stream_area).performClick();
        assertEquals(3, activity.session.state);
        assertTrue(StartProgram.idleUntil(() -> streamServer.packets.size() > 20));
        assertTrue(StartProgram.idleUntil(() -> !activity.session.handler.hasCallbacks(activity.session.errorReporter)));
    }

    @Test
    public void aSessionTheServerDoesNotConfirmStopsAtItsTimeoutWithAnAlertAndTheCameraComesBack() throws Exception {
        MasterActivity activity = open();
        StartProgram.waitFor(() -> activity.session.state == 2);
        // The phone's relay asks for its networks, and none is given: no word of sufficient data comes.
        phoneRelays(activity, false);
        activity.findViewById(R.id.start_stream_area).performClick();
        assertEquals(3, activity.session.state);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(camera.video.VideoConfig.limit));
        assertFalse(activity.session.isActiveState());
        assertEquals(activity.getString(2131952161), org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing()
                ? org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString() : null);
        // Behind the alert the camera is open again, and the start control starts a session.
        StartProgram.waitFor(() -> activity.session.state == 2 && "0".equals(openCamera(activity)));
        assertEquals("0", openCamera(activity));
        activity.findViewById(R.id.start_stream_area).performClick();
        assertEquals(3, activity.session.state);
        activity.findViewById(R.id.start_stream_area).performClick();
    }

    @Test
    public void theRecordStreamTypeWritesASessionFileEachTimeUntilStopped() throws Exception {
        obtetec.poc_3dinnotech.app.App.self().getPrefs().edit().putString("pref_stream_type", "3").commit();
        MasterActivity activity = open();
        java.util.List<String> recorded = new java.util.ArrayList<>();
        for (int take = 0; take < 2; take++) {
            StartProgram.waitFor(() -> activity.session.state == 2 && "0".equals(openCamera(activity)));
            activity.findViewById(R.id.start_stream_area).performClick();
            assertTrue(StartProgram.idleUntil(() -> activity.session.bytesWritten > 0));
            activity.findViewById(R.id.start_stream_area).performClick();
            assertFalse(activity.session.isActiveState());
            assertEquals(activity.session.bytesWritten, new File(activity.session.outputBasePath + ".omni3").length());
            try (java.io.DataInputStream descriptor = new java.io.DataInputStream(new java.io.FileInputStream(activity.session.outputBasePath + ".desc"))) {
                assertEquals(activity.session.bytesWritten, descriptor.readLong());
            }
            recorded.add(activity.session.outputBasePath);
        }
        assertFalse(recorded.get(0).equals(recorded.get(1)));
        assertTrue(new File(recorded.get(0) + ".omni3").length() > 0);
    }

    @Test
    public void theCameraSwitchOpensTheOtherCamera() throws Exception {
        MasterActivity activity = open();
        StartProgram.waitFor(() -> "0".equals(openCamera(activity)));
        assertEquals("0", openCamera(activity));
        activity.findViewById(R.id.camera_switch).performClick();
        StartProgram.waitFor(() -> "1".equals(openCamera(activity)));
        assertEquals("1", openCamera(activity));
    }

    @Test
    public void theEncoderBoxAsCameraHasItsSettingsReadAndChangedAndIsDroppedWhenItGoesAway() throws Exception {
        StartProgram.noEarlierDiscovery();
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(StandInServers.sslContext().getSocketFactory());
        servers.box.setVideoSource("Width", 1280);
        servers.box.setVideoSource("Height", 720);
        obtetec.poc_3dinnotech.app.App.self().setSelectedCameraType("2");
        MasterActivity activity = open();
        // The box announces itself on the discovery port every 2 s while it is on.
        byte[] answer = "127.0.0.1\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        java.net.DatagramSocket box = new java.net.DatagramSocket(0, java.net.InetAddress.getLoopbackAddress());
        java.util.concurrent.ScheduledExecutorService announcing = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
        announcing.scheduleAtFixedRate(() -> {
            try {
                box.send(new java.net.DatagramPacket(answer, answer.length, java.net.InetAddress.getLoopbackAddress(), 2222));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }, 0, 2, java.util.concurrent.TimeUnit.SECONDS);
        StartProgram.waitFor(() -> AppHolder.camera != null && activity.session.cameraMode == 2);

        // The box encodes 720p: the start control shows its settings, and taking them makes the phone's.
        activity.findViewById(R.id.start_stream_area).performClick();
        StartProgram.waitFor(() -> activity.session.broadcastDialog != null && activity.session.broadcastDialog.getDialog() != null);
        assertEquals(1280, activity.session.broadcastDialog.getArguments().getInt("width"));
        activity.session.broadcastDialog.getDialog().findViewById(R.id.buttonOk).performClick();
        assertEquals("1", activity.preferences.getString("pref_video_size", null));

        activity.findViewById(R.id.start_stream_area).performClick();
        assertEquals(3, activity.session.state);
        phoneRelays(activity, true);
        StartProgram.waitFor(() -> servers.box.streamService("main", "Omnistream") != null && servers.box.encoding().get("GOPSize").getAsInt() == 30);
        assertEquals(30, servers.box.encoding().get("GOPSize").getAsInt());
        assertEquals("1", servers.box.streamService("main", "Omnistream").get("Omnistream.enabled").getAsString());
        // The box's video and audio reach the session's frames.
        StartProgram.waitFor(() -> activity.session.videoFrameIndex.get() > 30 && activity.session.audioFrameIndex.get() > 30);
        assertTrue(activity.session.videoFrameIndex.get() > 30 && activity.session.audioFrameIndex.get() > 30);
        activity.findViewById(R.id.start_stream_area).performClick();
        assertTrue(AppHolder.camera.primary.socket.isClosed() && AppHolder.camera.secondary.socket.isClosed());
        // The box's two forwarded ports count as links beside the phone's two relays.
        assertEquals(2, boxSessions(activity));
        assertEquals("2/4", ((android.widget.TextView) activity.findViewById(R.id.text_progress)).getText().toString());

        // The box goes away: its announcing stops, and 7.5 s on the heartbeat drops it with its sessions.
        announcing.shutdownNow();
        box.close();
        StartProgram.waitFor(() -> AppHolder.camera == null);
        assertTrue(StartProgram.idleUntil(() -> AppHolder.camera == null));
        StartProgram.waitFor(() -> true);
        assertEquals(0, boxSessions(activity));
        assertEquals("2/2", ((android.widget.TextView) activity.findViewById(R.id.text_progress)).getText().toString());
        assertFalse(MasterActivityControlsTest.snackbar(activity).contains("Exception on lock scope"));
    }

    private static long boxSessions(MasterActivity activity) {
        return ((java.util.Collection<app.camera2.ConnectionManager.ClientSession>) activity.connectionManager.clients.values())
                .stream().filter(session -> session.networkKind == 4).count();
    }
}
