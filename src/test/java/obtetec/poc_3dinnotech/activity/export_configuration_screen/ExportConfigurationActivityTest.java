package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;
import java.util.function.BooleanSupplier;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.TwitchWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import start.StartProgram;

/** The jobs of the export configuration screen, opened as MasterActivity opens it, behind a login. */
@RunWith(RobolectricTestRunner.class)
public class ExportConfigurationActivityTest extends start.LoggedInCameraScreen {

    /** The export screen as the camera screen's exports button opens it. */
    ExportConfigurationActivity openFromCameraScreen() {
        MasterActivity camera = open();
        camera.findViewById(obtetec.poc_3dinnotech.R.id.exports_button).performClick();
        Intent exports = Shadows.shadowOf(camera).getNextStartedActivity();
        return Robolectric.buildActivity(ExportConfigurationActivity.class, exports).setup().get();
    }

    static ExportConfigurationActivity openExportScreen() {
        return Robolectric.buildActivity(ExportConfigurationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExportConfigurationActivity.class)).setup().get();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void listsTheExportsTheBackendHolds() throws Exception {
        JsonObject rtmp = new JsonObject();
        rtmp.addProperty("type", 5);
        rtmp.addProperty("src", 0);
        rtmp.addProperty("protocol", "rtmp");
        rtmp.addProperty("host", "live.example");
        rtmp.addProperty("endpoint", "app");
        rtmp.addProperty("key", "k1");
        rtmp.addProperty("isEnabled", true);
        servers.backend.addExport("acme", rtmp);

        ExportConfigurationActivity activity = openExportScreen();
        until(() -> activity.binding.exportsPanel.exportsList.getChildCount() == 1);
        String shown = StartProgram.describe(activity.binding.exportsPanel.exportsList, 0);
        assertTrue(shown, shown.contains("rtmp://live.example/app/k1"));
        assertEquals(View.VISIBLE, activity.binding.customRtmpConnectedIcon.getVisibility());

        // The row's Share sends the export's watch link through the share chooser.
        activity.binding.exportsPanel.exportsList.getChildAt(0).findViewById(obtetec.poc_3dinnotech.R.id.share_button_3).performClick();
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        long id = servers.backend.exportsOf("acme").get(0).getAsJsonObject().get("id").getAsLong();
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.endsWith("/channel/joe/" + id));

        // Back hands the list to MasterActivity.
        activity.onBackPressed();
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(1, ((java.util.List<?>) result.getSerializableExtra("exports")).size());
    }

    @Test
    public void addsACustomRtmpExport() throws Exception {
        ExportConfigurationActivity activity = openExportScreen();
        activity.binding.customRtmpCard.performClick();
        activity.binding.urlKeySheet.urlInput.setText("rtmp://live.example:1935/app");
        activity.binding.urlKeySheet.keyInput.setText("key-1");
        activity.binding.urlKeySheet.addButton.performClick();

        until(() -> servers.backend.exportsOf("acme").size() == 1);
        JsonObject kept = servers.backend.exportsOf("acme").get(0).getAsJsonObject();
        assertEquals(5, kept.get("type").getAsInt());
        assertEquals("live.example", kept.get("host").getAsString());
        assertEquals(1935, kept.get("port").getAsInt());
        assertEquals("app", kept.get("endpoint").getAsString());
        assertEquals("key-1", kept.get("key").getAsString());
        until(() -> activity.viewModel.exports.getValue().size() == 1);
    }

    @Test
    public void addsAnSrtCallerExport() throws Exception {
        ExportConfigurationActivity activity = openExportScreen();
        activity.binding.srtCallerCard.performClick();
        activity.binding.serverPortSheet.serverInput.setText("srt.example");
        activity.binding.serverPortSheet.portInput.setText("9000");
        activity.binding.serverPortSheet.pathInput.setText("cam1");
        activity.binding.serverPortSheet.keyInput.setText("passphrase12");
        activity.binding.serverPortSheet.addButton.performClick();

        until(() -> servers.backend.exportsOf("acme").size() == 1);
        JsonObject kept = servers.backend.exportsOf("acme").get(0).getAsJsonObject();
        assertEquals(8, kept.get("type").getAsInt());
        assertEquals("srt", kept.get("protocol").getAsString());
        assertEquals("srt.example", kept.get("host").getAsString());
        assertEquals(9000, kept.get("port").getAsInt());
        assertEquals("cam1", kept.get("exportStreamId").getAsString());
        assertEquals("passphrase12", kept.get("key").getAsString());
        until(() -> activity.binding.srtCallerConnectedIcon.getVisibility() == View.VISIBLE);
    }

    @Test
    public void deletesAnExport() throws Exception {
        for (String key : new String[]{"k1", "k2"}) {
            JsonObject rtmp = new JsonObject();
            rtmp.addProperty("type", 5);
            rtmp.addProperty("src", 0);
            rtmp.addProperty("protocol", "rtmp");
            rtmp.addProperty("host", "live.example");
            rtmp.addProperty("key", key);
            rtmp.addProperty("isEnabled", true);
            servers.backend.addExport("acme", rtmp);
        }
        ExportConfigurationActivity activity = openExportScreen();
        until(() -> activity.binding.exportsPanel.exportsList.getChildCount() == 2);
        activity.binding.exportsPanel.exportsList.getChildAt(0).findViewById(2131362574).performClick();
        activity.exportsAdapter.sheet.dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        until(() -> servers.backend.exportsOf("acme").size() == 1);
        assertEquals("k2", servers.backend.exportsOf("acme").get(0).getAsJsonObject().get("key").getAsString());
        until(() -> activity.binding.exportsPanel.exportsList.getChildCount() == 1);
    }

    @Test
    public void serverHostedExportWithTitleAndDescription() throws Exception {
        ExportConfigurationActivity activity = openFromCameraScreen();
        activity.binding.amsCard.performClick();
        activity.binding.rtmpAmsSheet.addButton.performClick();
        until(() -> servers.backend.exportsOf("acme").size() == 1 && activity.viewModel.exports.getValue().size() == 1);
        JsonObject generated = servers.backend.exportsOf("acme").get(0).getAsJsonObject();
        assertEquals(generated.get("key").getAsString(), activity.binding.rtmpAmsSheet.keyInput.getText().toString());
        // Closing the sheet of the new export asks for its confirmation; no Facebook login is needed for it.
        activity.binding.rtmpAmsSheet.primaryLayout.performClick();
        until(() -> activity.infoDialog != null && activity.infoDialog.getDialog() != null && activity.infoDialog.getDialog().isShowing());
        activity.infoDialog.secondButtonLayout.performClick();

        until(() -> activity.binding.exportsPanel.exportsList.getChildCount() == 1);
        activity.binding.exportsPanel.exportsList.getChildAt(0).findViewById(2131362580).performClick();
        activity.binding.rtmpAmsDetailsSheet.titleInput.setText("Final");
        activity.binding.rtmpAmsDetailsSheet.descriptionInput.setText("Cup final, second half");
        activity.binding.rtmpAmsDetailsSheet.addButton.performClick();

        until(() -> servers.backend.exportsOf("acme").get(0).getAsJsonObject().has("amsStreamTitle"));
        JsonArray kept = servers.backend.exportsOf("acme");
        assertEquals("Final", kept.get(0).getAsJsonObject().get("amsStreamTitle").getAsString());
        assertEquals("Cup final, second half", kept.get(0).getAsJsonObject().get("amsStreamDescription").getAsString());
    }

    @Test
    public void addsATwitchExportAfterTheTwitchLogin() throws Exception {
        ExportConfigurationActivity activity = openExportScreen();
        activity.binding.twitchLayout.performClick();
        Intent login = Shadows.shadowOf(activity).getNextStartedActivity();
        TwitchWebActivity web = Robolectric.buildActivity(TwitchWebActivity.class, login).setup().get();
        android.webkit.WebView webView = web.findViewById(obtetec.poc_3dinnotech.R.id.web_view);
        until(() -> Shadows.shadowOf(webView).getLastLoadedUrl() != null);
        StartProgram.followWebSignIn(webView);
        Shadows.shadowOf(activity).receiveResult(login, Shadows.shadowOf(web).getResultCode(), Shadows.shadowOf(web).getResultIntent());

        until(() -> activity.binding.twitchSheet.root.getVisibility() == View.VISIBLE && activity.binding.twitchSheet.ingestSpinner.getCount() == 2);
        activity.binding.twitchSheet.titleInput.setText("Saturday match");
        activity.binding.twitchSheet.addButton.performClick();

        until(() -> servers.backend.exportsOf("acme").size() == 1);
        JsonObject kept = servers.backend.exportsOf("acme").get(0).getAsJsonObject();
        assertEquals(4, kept.get("type").getAsInt());
        assertEquals("live_141981764_standinkey", kept.get("key").getAsString());
        assertEquals("127.0.0.1", kept.get("host").getAsString());
        assertEquals("Saturday match", servers.twitch.channelTitle());
    }

    @Test
    public void addsAYoutubeExportWithANewBroadcast() throws Exception {
        // What a Google sign-in leaves: the access token, and the account as YoutubeInfoCallback keeps it.
        app.config.AppPreferences prefs = app.config.AppPreferences.getInstance();
        prefs.setYtClientToken(servers.google.issueAccessToken());
        prefs.prefs.edit().putString("yt_username", "standin.user@example.com").putString("yt_channel", "Stand-in channel").commit();

        ExportConfigurationActivity activity = openFromCameraScreen();
        assertEquals(View.VISIBLE, activity.binding.youtubeLayout.getVisibility());
        activity.binding.youtubeLayout.performClick();
        activity.binding.youtubeSheet.titleInput.setText("Cup final");
        activity.binding.youtubeSheet.descriptionInput.setText("Live from the stadium");
        activity.binding.youtubeSheet.addButton.performClick();

        until(() -> servers.backend.exportsOf("acme").size() == 1);
        JsonObject kept = servers.backend.exportsOf("acme").get(0).getAsJsonObject();
        assertEquals(0, kept.get("type").getAsInt());
        JsonObject broadcast = servers.google.broadcast(kept.get("ytVideoId").getAsString());
        assertEquals("Cup final", broadcast.getAsJsonObject("snippet").get("title").getAsString());
        assertEquals("Live from the stadium", broadcast.getAsJsonObject("snippet").get("description").getAsString());
        assertTrue(broadcast.getAsJsonObject("contentDetails").has("boundStreamId"));
    }

    @Test
    public void serverHostedRowsReadAsSuch() throws Exception {
        StartProgram.backendPost(servers, "/master/exports/generate", "{}");
        StartProgram.backendPost(servers, "/master/exports/generate?type=srt", "{}");
        ExportConfigurationActivity activity = openFromCameraScreen();
        until(() -> activity.binding.exportsPanel.exportsList.getChildCount() == 2);
        String rtmp = StartProgram.describe(activity.binding.exportsPanel.exportsList.getChildAt(0), 0);
        String srt = StartProgram.describe(activity.binding.exportsPanel.exportsList.getChildAt(1), 0);
        assertTrue(rtmp, rtmp.contains("Server-hosted RTMP"));
        assertTrue(srt, srt.contains("Server-hosted SRT"));
    }

    @Test
    public void addsAnSrtListenerExport() throws Exception {
        // The custom destinations show where the remote config turns the server-hosted ones off.
        obtetec.poc_3dinnotech.app.App.self().getRemoteConfig();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.<String, Object>of("SHOW_AMS_EXPORTS_AND_USE_LOGIC", "false"));
        ExportConfigurationActivity activity = openFromCameraScreen();
        assertTrue(activity.binding.srtListenerCard.isShown());
        activity.binding.srtListenerCard.performClick();
        activity.binding.listenerSheet.addButton.performClick();

        until(() -> servers.backend.exportsOf("acme").size() == 1);
        JsonObject kept = servers.backend.exportsOf("acme").get(0).getAsJsonObject();
        assertEquals(9, kept.get("type").getAsInt());
        assertEquals("srt", kept.get("protocol").getAsString());
        until(() -> activity.binding.exportsPanel.exportsList.getChildCount() == 1
                && activity.binding.srtListenerConnectedIcon.getVisibility() == View.VISIBLE);
        // The card shows where the server listens for it.
        activity.binding.srtListenerCard.performClick();
        assertEquals(kept.get("host").getAsString(), activity.binding.listenerSheet.hostInput.getText().toString());
        assertEquals(kept.get("exportStreamId").getAsString(), activity.binding.listenerSheet.streamIdInput.getText().toString());
    }

    @Test
    public void listenerTelegramAndInstagramRowsReadAsSuch() throws Exception {
        for (int type : new int[]{9, 10, 11}) {
            JsonObject export = new JsonObject();
            export.addProperty("type", type);
            export.addProperty("src", 0);
            export.addProperty("protocol", type == 9 ? "srt" : "rtmp");
            export.addProperty("host", "live.example");
            export.addProperty("key", "k" + type);
            export.addProperty("isEnabled", true);
            servers.backend.addExport("acme", export);
        }
        ExportConfigurationActivity activity = openFromCameraScreen();
        until(() -> activity.binding.exportsPanel.exportsList.getChildCount() == 3);
        String rows = StartProgram.describe(activity.binding.exportsPanel.exportsList, 0);
        assertTrue(rows, rows.contains("SRT listener") && rows.contains("Telegram") && rows.contains("Instagram"));
    }

    @Test
    public void theCustomLogicHidesTheServerHostedCard() {
        obtetec.poc_3dinnotech.app.App.self().getRemoteConfig();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.<String, Object>of("SHOW_AMS_EXPORTS_AND_USE_LOGIC", "false"));
        ExportConfigurationActivity activity = openFromCameraScreen();
        assertTrue(activity.binding.customRtmpCard.isShown());
        assertFalse(activity.binding.amsCard.isShown());
    }

    @Test
    public void theServerHostedLogicHidesTheCustomCards() {
        ExportConfigurationActivity activity = openFromCameraScreen();
        assertTrue(activity.binding.amsCard.isShown());
        assertFalse(activity.binding.customRtmpCard.isShown());
        assertFalse(activity.binding.srtCallerCard.isShown());
        assertFalse(activity.binding.srtListenerCard.isShown());
    }
}
