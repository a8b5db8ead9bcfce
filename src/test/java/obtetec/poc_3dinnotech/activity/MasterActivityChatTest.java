package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import chat.ChatMessage;
import obtetec.poc_3dinnotech.chat.ExportsLiveChatOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandInServers;
import start.StartProgram;

/**
 * Live chat on the camera screen: when the stream goes live, the chat of the YouTube and Twitch exports
 * that have it switched on reaches the overlay (YouTube over the gRPC stream, Twitch over EventSub).
 */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityChatTest {
    static final String TWITCH_CHANNEL = "141981764";

    @Test
    public void chatOfTheLiveExportsReachesTheOverlay() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            String broadcastId = youtubeBroadcast(servers);
            org.robolectric.android.controller.ActivityController<MasterActivity> screen = openWithChatExports(servers, broadcastId);
            MasterActivity activity = screen.get();

            activity.session.setState(3);
            waitFor(() -> !servers.twitch.subscriptions().isEmpty());
            servers.youtubeChat.addMessage("chat-" + broadcastId, "Ann", "Hello from YouTube");
            assertEquals(1, servers.twitchEventSub.sendChatMessage(TWITCH_CHANNEL, "555", "Bob", "Hello from Twitch"));

            ExportsLiveChatOverlay overlay = activity.findViewById(2131362392);
            waitFor(() -> overlay.adapter.items.size() == 2);
            Set<String> shown = new HashSet<>();
            for (ChatMessage message : overlay.adapter.items) {
                shown.add(message.displayName + ": " + message.text);
            }
            assertEquals(Set.of("Ann: Hello from YouTube", "Bob: Hello from Twitch"), shown);
            assertEquals(android.view.View.VISIBLE, overlay.getVisibility());
            screen.destroy();
        } finally {
            servers.stop();
        }
    }

    @Test
    public void commentsOfTheFacebookLiveVideoReachTheOverlay() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            StartProgram.loggedIn(servers, "acme", "joe", "secret1");
            // What Facebook login leaves: the SDK's current token, the SDK on the stand-in's domain as App sets it.
            com.facebook.FacebookSdk.setFacebookDomain(servers.facebook.facebookDomain());
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(StandInServers.sslContext().getSocketFactory());
            standin.AndroidHttpConnections.install();
            com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken(servers.facebook.issueToken(),
                    com.facebook.FacebookSdk.getApplicationId(), servers.facebook.userId(), null, null, null, null, null, null, null, null));
            post("http://127.0.0.1:" + servers.backend.port() + "/master/exports", "Cookie", servers.backend.openSession("acme", "joe"),
                    "{\"type\":2,\"fbVideoId\":\"1099\",\"fbLiveChatEnabled\":true,\"isEnabled\":true}");
            org.robolectric.android.controller.ActivityController<MasterActivity> screen = StartProgram.openMaster();
            MasterActivity activity = screen.get();
            waitFor(() -> activity.cachedExports.size() == 1);

            activity.session.setState(3);
            servers.facebook.addComment("1099", "7001", "Cid", "Hello from Facebook");
            ExportsLiveChatOverlay overlay = activity.findViewById(2131362392);
            waitFor(() -> overlay.adapter.items.size() == 1);
            assertEquals("Cid: Hello from Facebook", overlay.adapter.items.get(0).displayName + ": " + overlay.adapter.items.get(0).text);
            screen.destroy();
        } finally {
            com.facebook.AccessToken.setCurrentAccessToken(null);
            servers.stop();
        }
    }

    /** A YouTube broadcast made with a signed-in token, which the app's settings then hold; returns its id. */
    static String youtubeBroadcast(StandInServers servers) throws Exception {
        String token = servers.google.issueAccessToken();
        String broadcast = post("http://127.0.0.1:" + servers.google.httpPort() + "/youtube/v3/liveBroadcasts?part=snippet",
                "Authorization", "Bearer " + token, "{\"snippet\":{\"title\":\"Match\"}}");
        android.content.Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(2131952535), 0).edit().putString("yt_client_token", token).commit();
        // As in a fresh process, the app's YouTube client is built from this run's settings.
        java.lang.reflect.Field client = obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.YoutubeClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        return com.google.gson.JsonParser.parseString(broadcast).getAsJsonObject().get("id").getAsString();
    }

    /**
     * The camera screen as a login leaves it (prefs, extras, session cookie, Twitch token), with a YouTube and a
     * Twitch export that have their chat on; returns once the screen holds both exports.
     */
    static org.robolectric.android.controller.ActivityController<MasterActivity> openWithChatExports(StandInServers servers, String broadcastId) throws Exception {
        StartProgram.loggedIn(servers, "acme", "joe", "secret1");
        String cookie = servers.backend.openSession("acme", "joe");
        String exports = "http://127.0.0.1:" + servers.backend.port() + "/master/exports";
        post(exports, "Cookie", cookie, "{\"type\":0,\"ytVideoId\":\"" + broadcastId + "\",\"ytLiveChatEnabled\":true,\"isEnabled\":true}");
        post(exports, "Cookie", cookie, "{\"type\":4,\"twitchUserId\":\"" + TWITCH_CHANNEL + "\",\"twitchLiveChatEnabled\":true,\"isEnabled\":true}");
        android.content.Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(2131952535), 0).edit()
                .putString("twitch_client_token", servers.twitch.issueToken("user:read:chat")).commit();
        org.robolectric.android.controller.ActivityController<MasterActivity> screen = StartProgram.openMaster();
        waitFor(() -> screen.get().cachedExports.size() == 2);
        return screen;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static String post(String url, String header, String value, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty(header, value);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
