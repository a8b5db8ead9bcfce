package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import obtetec.poc_3dinnotech.activity.TwitchWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.config.AppPreferences;
import standin.StandInServers;
import start.StartProgram;

/** The rules and error paths of the export screen's jobs: refused inputs, the server's refusals, licence tiers. */
@RunWith(RobolectricTestRunner.class)
public class ExportConfigurationRulesTest {

    private StandInServers servers;

    @Before
    public void startServers() throws Exception {
        StartProgram.hostDevice();
        servers = StartProgram.startServers();
        servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", "+15550100");
    }

    @After
    public void stop() {
        servers.stop();
    }

    private static JsonObject export(int type, String protocol, String host, String key) {
        JsonObject export = new JsonObject();
        export.addProperty("type", type);
        export.addProperty("src", 0);
        export.addProperty("protocol", protocol);
        export.addProperty("host", host);
        export.addProperty("key", key);
        export.addProperty("isEnabled", true);
        return export;
    }

    /** Lets the screen's requests and their answers run for a while. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            ExportConfigurationActivityTest.until(() -> true);
            Thread.sleep(20);
        }
    }

    @Test
    public void anAddressThatIsNoRtmpUrlIsRefused() throws Exception {
        StartProgram.loggedIn(servers, "acme", "joe", "secret1", 1);
        ExportConfigurationActivity activity = ExportConfigurationActivityTest.openExportScreen();
        activity.binding.customRtmpCard.performClick();
        activity.binding.urlKeySheet.urlInput.setText("http://live.example/app");
        activity.binding.urlKeySheet.keyInput.setText("key-1");
        activity.binding.urlKeySheet.addButton.performClick();
        settle();

        assertEquals(View.VISIBLE, activity.binding.urlKeySheet.urlWarning.getVisibility());
        assertEquals(0, servers.backend.exportsOf("acme").size());
    }

    @Test
    public void anSrtCallerWithoutAPortIsRefused() throws Exception {
        StartProgram.loggedIn(servers, "acme", "joe", "secret1", 1);
        ExportConfigurationActivity activity = ExportConfigurationActivityTest.openExportScreen();
        activity.binding.srtCallerCard.performClick();
        activity.binding.serverPortSheet.serverInput.setText("srt.example");
        activity.binding.serverPortSheet.addButton.performClick();
        settle();

        assertEquals(View.VISIBLE, activity.binding.serverPortSheet.portWarning.getVisibility());
        assertEquals(View.GONE, activity.binding.serverPortSheet.serverWarning.getVisibility());
        assertEquals(0, servers.backend.exportsOf("acme").size());
    }

    @Test
    public void anSrtCallerWithoutPassphraseOrStreamIdShowsAnAddressWithItsQuery() throws Exception {
        StartProgram.loggedIn(servers, "acme", "joe", "secret1", 1);
        ExportConfigurationActivity activity = ExportConfigurationActivityTest.openExportScreen();
        activity.binding.srtCallerCard.performClick();
        activity.binding.serverPortSheet.serverInput.setText("srt.example");
        activity.binding.serverPortSheet.portInput.setText("9000");
        activity.binding.serverPortSheet.addButton.performClick();

        ExportConfigurationActivityTest.until(() -> activity.binding.exportsPanel.exportsList.getChildCount() == 1);
        String shown = StartProgram.describe(activity.binding.exportsPanel.exportsList, 0);
        assertTrue(shown, shown.contains("\"srt://srt.example:9000?pkt_size=1000&mode=caller\""));
    }

    @Test
    public void theServersRefusalOfASessionIsShown() throws Exception {
        // The prefs of a login, but the backend no longer knows its session.
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setCompany("acme");
        prefs.setUsername("joe");
        ExportConfigurationActivity activity = ExportConfigurationActivityTest.openExportScreen();
        activity.binding.customRtmpCard.performClick();
        activity.binding.urlKeySheet.urlInput.setText("rtmp://live.example/app");
        activity.binding.urlKeySheet.keyInput.setText("key-1");
        activity.binding.urlKeySheet.addButton.performClick();

        ExportConfigurationActivityTest.until(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, servers.backend.exportsOf("acme").size());
    }

    @Test
    public void onABasicLicenceACustomRtmpExportReplacesTheServerHostedOne() throws Exception {
        StartProgram.loggedIn(servers, "acme", "joe", "secret1", 5);
        servers.backend.addExport("acme", export(6, "rtmp", "127.0.0.1", "ams-key"));
        ExportConfigurationActivity activity = ExportConfigurationActivityTest.openExportScreen();
        ExportConfigurationActivityTest.until(() -> activity.viewModel.exports.getValue().size() == 1);
        activity.binding.customRtmpCard.performClick();
        activity.binding.urlKeySheet.urlInput.setText("rtmp://live.example/app");
        activity.binding.urlKeySheet.keyInput.setText("key-1");
        activity.binding.urlKeySheet.addButton.performClick();

        ExportConfigurationActivityTest.until(() -> servers.backend.exportsOf("acme").size() == 1
                && servers.backend.exportsOf("acme").get(0).getAsJsonObject().get("type").getAsInt() == 5);
        ExportConfigurationActivityTest.until(() -> activity.viewModel.exports.getValue().size() == 1
                && !activity.viewModel.hasRtmpAmsExport());
    }

    @Test
    public void aTwitchTokenWithoutTheNeededScopesAsksForANewLogin() throws Exception {
        StartProgram.loggedIn(servers, "acme", "joe", "secret1", 1);
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.prefs.edit().putString("twitch_client_token", servers.twitch.issueToken("user:read:chat")).commit();
        ExportConfigurationActivity activity = ExportConfigurationActivityTest.openExportScreen();
        activity.binding.twitchLayout.performClick();

        Intent[] login = new Intent[1];
        ExportConfigurationActivityTest.until(() -> (login[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(TwitchWebActivity.class.getName(), login[0].getComponent().getClassName());
        assertEquals("", prefs.getTwitchClientToken());
    }

    @Test
    public void aSecondTwitchExportIsRefused() throws Exception {
        StartProgram.loggedIn(servers, "acme", "joe", "secret1", 1);
        servers.backend.addExport("acme", export(4, "rtmp", "127.0.0.1", "live_1"));
        AppPreferences.getInstance().prefs.edit().putString("twitch_client_token",
                servers.twitch.issueToken("channel:manage:broadcast channel:read:stream_key user:read:chat")).commit();
        ExportConfigurationActivity activity = ExportConfigurationActivityTest.openExportScreen();
        ExportConfigurationActivityTest.until(() -> activity.viewModel.exports.getValue().size() == 1);
        activity.binding.twitchLayout.performClick();
        settle();

        assertTrue(activity.infoDialog != null && activity.infoDialog.isAdded());
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, activity.binding.twitchSheet.root.getVisibility());
        assertEquals(1, servers.backend.exportsOf("acme").size());
    }

    @Test
    public void aYoutubeBroadcastTheServerRefusesAddsNoExport() throws Exception {
        StartProgram.loggedIn(servers, "acme", "joe", "secret1", 1);
        // A sign-in whose token the API no longer accepts.
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setYtClientToken("ya29.expired");
        prefs.prefs.edit().putString("yt_username", "standin.user@example.com").commit();
        ExportConfigurationActivity activity = ExportConfigurationActivityTest.openExportScreen();
        activity.binding.youtubeLayout.performClick();
        activity.binding.youtubeSheet.titleInput.setText("Cup final");
        activity.binding.youtubeSheet.addButton.performClick();

        ExportConfigurationActivityTest.until(() -> activity.getSupportFragmentManager().findFragmentByTag("yt_account_err_dialog") != null);
        settle();
        assertEquals(View.GONE, activity.binding.progressBar.getVisibility());
        assertEquals(0, servers.backend.exportsOf("acme").size());
    }
}
