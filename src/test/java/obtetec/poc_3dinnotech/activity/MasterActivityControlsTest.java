package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import camera.video.VideoConfig;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StreamServerStandIn;
import start.StartProgram;

/** The camera screen's controls at a phone's size, opened behind the licence as a login leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-420dpi")
public class MasterActivityControlsTest extends start.LoggedInCameraScreen {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawnAtAPhonesSizeThePreviewFillsItAndTheControlsLieOverIt() throws Exception {
        // What the start page's permission request leaves on a phone.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        MasterActivity activity = open();
        View root = activity.getWindow().getDecorView();
        View preview = activity.findViewById(R.id.texture_view);
        assertEquals(root.getWidth(), preview.getWidth());
        assertTrue(preview.getHeight() > root.getHeight() * 9 / 10);
        for (int id : new int[] {R.id.start_stream_area, R.id.connect_button, R.id.camera_switch, R.id.exports_button, R.id.settings_icon,
                R.id.options_icon, R.id.zoom_option, R.id.reset_option, R.id.bitrate_seek_bar, R.id.bitrate_drop_down, R.id.brightness_icon}) {
            View control = activity.findViewById(id);
            assertTrue(activity.getResources().getResourceEntryName(id), control.isShown() && control.getHeight() > 0);
            assertTrue(activity.getResources().getResourceEntryName(id), control.getHeight() < root.getHeight() / 4);
        }
        Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(window));
        // Without camera frames the preview's TextureView is clear; the screen under it is black.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas screen = new Canvas(bitmap);
        screen.drawColor(android.graphics.Color.BLACK);
        screen.drawBitmap(window, 0, 0, null);
        try (FileOutputStream out = new FileOutputStream(new File("target/master-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.print(StartProgram.describe(root, 0));
        // The secondaries' load chart opens from its button.
        activity.findViewById(R.id.stream_stats_chart).performClick();
        assertTrue(activity.findViewById(R.id.chart_view).isShown());
    }

    @Test
    public void theStartControlOfARunningSessionStopsIt() throws Exception {
        MasterActivity activity = open();
        // The session as startRecording leaves it once live (this host has no camera device to get there).
        activity.session.setState(2);
        activity.session.setState(3);
        StartProgram.waitFor(() -> true);
        activity.findViewById(R.id.start_stream_area).performClick();
        StartProgram.waitFor(() -> true);
        assertEquals(2, activity.session.state);
        assertFalse(activity.findViewById(R.id.status).isShown());
        // Back to idle, the round control starts again.
        activity.findViewById(R.id.connect_button).performClick();
        StartProgram.waitFor(() -> true);
        assertFalse(activity.session.isActiveState());
    }

    @Test
    public void theSeekBarAndTheDropDownChangeTheBitrate() throws Exception {
        MasterActivity activity = open();
        activity.bitrateSeekBar.setProgress(2);
        Shadows.shadowOf(activity.bitrateSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(activity.bitrateSeekBar);
        StartProgram.waitFor(() -> "2".equals(activity.preferences.getString("pref_bitrate_max", null)));
        assertEquals(VideoConfig.BITRATES[2], VideoConfig.bitrate);
        assertEquals("High", String.valueOf(activity.bitrateText.getText()));
        assertEquals(2, activity.bitrateDropDown.getSelectedItemPosition());
        assertEquals(2, activity.bitrateAdapter.selectedIndex);

        activity.bitrateDropDown.setSelection(3);
        StartProgram.waitFor(() -> VideoConfig.bitrate == VideoConfig.BITRATES[3]);
        assertEquals(VideoConfig.BITRATES[3], VideoConfig.bitrate);
        assertEquals(3, activity.bitrateSeekBar.getProgress());
        assertEquals("Maximum", String.valueOf(activity.bitrateText.getText()));
    }

    @Test
    public void aSecondaryThatJoinsIsAnnounced() throws Exception {
        StreamServerStandIn streamServer = new StreamServerStandIn();
        streamServer.start(0, 0);
        android.content.Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(2131952535), 0).edit().putString("primary_hard_id", "hard-1").putLong("primary_soft_id", 77L)
                .putInt("stream_server_port_ctl", streamServer.controlPort()).putInt("stream_server_port_data", streamServer.dataPort()).commit();
        MasterActivity primary = open();
        SlaveActivity slave = null;
        try {
            slave = StartProgram.secondaryDevice();
            StartProgram.announcePrimary("127.0.0.1", "Home cam", "2.4.26");
            StartProgram.idleUntil(() -> StartProgram.giveRequestedNetworks() == 2);
            assertTrue(StartProgram.idleUntil(() -> SlaveActivityTest.activeSession(primary) != null));
            // "Primary: <device>(<network>) . Users: <active>/<all>", and no lock scope failure after it.
            assertTrue(StartProgram.idleUntil(() -> snackbar(primary).contains("Primary: ") && snackbar(primary).contains(" . Users: ")));
            assertFalse(snackbar(primary).contains("Exception on lock scope"));
            assertTrue(primary.pollTask != null && !primary.pollTask.isDone());
        } finally {
            if (slave != null && slave.omnistreamService != null) {
                slave.omnistreamService.onDestroy();
            }
            streamServer.stop();
        }
    }

    @Test
    public void theExportsTheExportScreenSavedShowOnTheCameraScreen() throws Exception {
        StartProgram.backendPost(servers, "/master/exports/generate", "{}");
        MasterActivity activity = open();
        assertFalse(activity.findViewById(R.id.layout_info).isShown());
        activity.findViewById(R.id.exports_button).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        ExportConfigurationActivity exports = Robolectric.buildActivity(ExportConfigurationActivity.class, started).setup().get();
        StartProgram.waitFor(() -> exports.viewModel.exports.getValue() != null && !exports.viewModel.exports.getValue().isEmpty());
        exports.onBackPressed();
        Shadows.shadowOf(activity).receiveResult(started, Shadows.shadowOf(exports).getResultCode(), Shadows.shadowOf(exports).getResultIntent());
        StartProgram.waitFor(() -> true);
        assertTrue(activity.findViewById(R.id.layout_info).isShown());
        assertTrue(activity.findViewById(R.id.export_icon).isShown());
        assertTrue(activity.findViewById(R.id.share_button).isShown());
        assertTrue(StartProgram.describe(activity.findViewById(R.id.layout_info), 0).contains("Streaming to your saved exports"));
    }

    /** The texts of the snackbars the screen shows, the newest last. */
    static String snackbar(MasterActivity activity) {
        StringBuilder texts = new StringBuilder();
        app.config.ViewQuery.findById(com.google.android.material.R.id.snackbar_text, activity.coordinatorLayout)
                .forEachResult(text -> texts.append(((TextView) text).getText()).append('\n'));
        return texts.toString();
    }
}
