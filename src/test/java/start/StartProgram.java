package start;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;



import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import obtetec.poc_3dinnotech.activity.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServers;

/**
 * The host's part of starting the program, as Android would: Robolectric has created App (the manifest's
 * application) before this runs; the stand-in servers start and the app's settings point at them; then the
 * launcher screen, StartPageActivity, opens, and what it shows is printed (visible texts and controls) and
 * drawn to target/start-screen.png. Run by the README's start command (mvn -Pstart test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /** The device's part: the sticky battery state every phone broadcasts, and a fresh preferences instance. */
    public static void hostDevice() {
        app.config.AppPreferences.instance = new java.lang.ref.WeakReference<>(null);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 80).putExtra("scale", 100).putExtra("status", 2).putExtra("temperature", 300));
        // Its ANDROID_ID, which every device has.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** A new process: no discovery socket, thread or box of an earlier camera screen is left. */
    public static void noEarlierDiscovery() throws InterruptedException {
        if (app.camera2.DiscoveryThread.broadcastSocket != null) {
            app.camera2.DiscoveryThread.broadcastSocket.close();
        }
        app.camera2.DiscoveryThread.running.set(false);
        for (Thread earlier : Thread.getAllStackTraces().keySet()) {
            if (earlier instanceof app.camera2.DiscoveryThread) {
                earlier.join(5000);
            }
        }
        app.camera2.AppHolder.camera = null;
    }

    /** Starts the stand-in servers and writes the settings that point the app at them. */
    public static StandInServers startServers() throws Exception {
        StandInServers servers = StandInServers.start();
        android.content.Context app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor prefs = app.getSharedPreferences(app.getString(2131952535), 0).edit();
        for (Map.Entry<String, Object> setting : servers.settings().entrySet()) {
            if (setting.getValue() instanceof Integer) {
                prefs.putInt(setting.getKey(), (Integer) setting.getValue());
            } else if (setting.getValue() instanceof Boolean) {
                prefs.putBoolean(setting.getKey(), (Boolean) setting.getValue());
            } else {
                prefs.putString(setting.getKey(), String.valueOf(setting.getValue()));
            }
        }
        prefs.putBoolean("trial_mode", false).commit();
        return servers;
    }

    /** The visible texts and controls of a screen, one line each, indented by depth. */
    public static String describe(View view, int depth) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
        boolean control = view.isClickable() || view instanceof CompoundButton;
        if (!text.isEmpty() || control) {
            sb.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
            if (!text.isEmpty()) {
                sb.append(" \"").append(text).append('"');
            }
            if (view instanceof CompoundButton) {
                sb.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
            }
            sb.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(describe(group.getChildAt(i), depth + 1));
            }
        }
        return sb.toString();
    }

    @Test
    public void start() throws Exception {
        hostDevice();
        StandInServers servers = startServers();
        try {
            System.out.print(servers.describe());
            Activity screen = Robolectric.buildActivity(StartPageActivity.class).setup().get();
            android.content.Intent next = Shadows.shadowOf(screen).peekNextStartedActivity();
            if (next != null) {
                System.out.println("StartPageActivity opened: " + next.getComponent());
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("== " + screen.getClass().getSimpleName());
            System.out.print(describe(root, 0));
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            servers.stop();
        }
    }

    /**
     * What a login leaves for the screens behind the licence, written the way the login path writes it: the
     * backend's session cookie in the app's cookie manager (as RemoteInterceptor keeps the login reply's
     * Set-Cookie) and the account and licence prefs LoginResponseHandler stores on success.
     */
    public static void loggedIn(StandInServers servers, String company, String username, String password, int licensePermissionId) throws Exception {
        java.net.URI login = new java.net.URI("http://127.0.0.1:" + servers.backend.port() + "/masterLoginHandlerPost");
        app.export.api.ExportApiRequest.cookieManager.put(login, java.util.Collections.singletonMap("Set-Cookie",
                java.util.Collections.singletonList(servers.backend.openSession(company, username) + "; Path=/; HttpOnly")));
        app.config.AppPreferences prefs = app.config.AppPreferences.getInstance();
        prefs.setRemember(true);
        prefs.setCompany(company);
        prefs.setUsername(username);
        prefs.setPassword(password);
        prefs.setLicensePermissionId(licensePermissionId);
    }

    /**
     * What the WebView of a web sign-in does with the page it was told to load: asks the stand-in for it and
     * offers the address the stand-in redirects to to the screen's WebViewClient. Returns that address.
     */
    public static String followWebSignIn(android.webkit.WebView webView) throws Exception {
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(Shadows.shadowOf(webView).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        String location = page.getHeaderField("Location");
        page.disconnect();
        android.net.Uri redirect = android.net.Uri.parse(location);
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return redirect; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        });
        return location;
    }

    /** One call to the stand-in backend as this user, beside the app: the reply's body. */
    public static String askBackend(StandInServers servers, String company, String username, String method, String path) throws Exception {
        java.net.HttpURLConnection call = (java.net.HttpURLConnection) new java.net.URL(app.api.ApiUrls.baseUrl() + path).openConnection();
        call.setRequestMethod(method);
        call.setRequestProperty("Cookie", servers.backend.openSession(company, username));
        try (java.io.InputStream in = call.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Runs the main looper until the condition holds (10 s at most), for work that other threads hand to it. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** A primary device on this machine: the link server of MasterActivity's side, listening once this returns, its sessions pointing at streamServer. */
    public static obtetec.poc_3dinnotech.activity.MasterActivity primaryDevice(standin.StreamServerStandIn streamServer) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(2131952535), 0).edit().putString("primary_hard_id", "hard-1")
                .putLong("primary_soft_id", 77L).putString("stream_server_address", "127.0.0.1")
                .putInt("stream_server_port_ctl", streamServer.controlPort())
                .putInt("stream_server_port_data", streamServer.dataPort()).commit();
        obtetec.poc_3dinnotech.activity.MasterActivity primary = Robolectric.buildActivity(obtetec.poc_3dinnotech.activity.MasterActivity.class).get();
        primary.connectionManager = new app.camera2.ConnectionManager();
        primary.connection = new app.camera2.MasterLinkServer(primary);
        primary.connection.start();
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            try (java.net.Socket probe = new java.net.Socket("127.0.0.1", primary.connection.getPort())) {
                break;
            } catch (java.io.IOException notYet) {
                Thread.yield();
            }
        }
        return primary;
    }

    /** A primary's discovery broadcast, as DiscoveryThread writes it, sent from a loopback address to the secondaries' port. */
    public static void announcePrimary(String from, String name, String version) throws java.io.IOException {
        app.proto.Messages.DeviceInfo.Builder info = app.proto.Messages.DeviceInfo.DEFAULT_INSTANCE.toBuilder();
        info.name = name;
        info.platform = app.proto.Messages.ClientPlatform.ANDROID.getNumber();
        info.version = version;
        app.proto.Messages.Envelope2.EnvelopeBuilder envelope = app.proto.Messages.Envelope2.DEFAULT_INSTANCE.toBuilder();
        envelope.setType(app.proto.Messages.MessageType2.TYPE_BROADCAST);
        envelope.deviceInfo = info.build();
        envelope.version = 2;
        byte[] data = envelope.build().toByteArray();
        try (java.net.DatagramSocket socket = new java.net.DatagramSocket(new java.net.InetSocketAddress(java.net.InetAddress.getByName(from), 0))) {
            socket.send(new java.net.DatagramPacket(data, data.length, java.net.InetAddress.getByName("127.0.0.1"),
                    obtetec.poc_3dinnotech.service.OmnistreamService.DISCOVERY_PORT));
        }
    }

    /** Opens the secondary screen as the start page's "join as secondary" does, and turns its switch on; the
     *  host then starts the service the switch asked for and binds it to the screen, as Android would. */
    public static obtetec.poc_3dinnotech.activity.SlaveActivity secondaryDevice() throws java.io.IOException {
        // A new device is a new process: its network requests are its own, not the primary's or an earlier test's.
        app.stream.PacketForwarderSlave.pendingRequests.clear();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Primaries that other runs on this machine announce from its LAN addresses are devices this secondary ignores.
        java.util.HashSet<String> lan = new java.util.HashSet<>();
        for (java.net.NetworkInterface nic : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
            for (java.net.InetAddress address : java.util.Collections.list(nic.getInetAddresses())) {
                if (!address.isLoopbackAddress()) {
                    lan.add(address.getHostAddress());
                }
            }
        }
        app.getSharedPreferences(app.getString(2131952535), 0).edit().putStringSet("pref_ignored_devices", lan).commit();
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).get();
        start.joinAsSecondary(null);
        obtetec.poc_3dinnotech.activity.SlaveActivity slave = Robolectric.buildActivity(obtetec.poc_3dinnotech.activity.SlaveActivity.class,
                Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
        org.robolectric.android.controller.ServiceController<obtetec.poc_3dinnotech.service.OmnistreamService> service =
                Robolectric.buildService(obtetec.poc_3dinnotech.service.OmnistreamService.class, slave.serviceIntent).create();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, obtetec.poc_3dinnotech.service.OmnistreamService.class), service.get().binder);
        slave.switchCommunication.toggle.performClick();
        service.withIntent(Shadows.shadowOf(app).getNextStartedService()).startCommand(0, 1);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return slave;
    }

    /** The host's part on the primary: runs the service its camera screen started (each notification state it sent),
     *  as Android would, in one instance. Its network requests are this phone's own, not a secondary's of this process. */
    public static org.robolectric.android.controller.ServiceController<obtetec.poc_3dinnotech.service.OmnistreamService> phoneService() {
        app.stream.PacketForwarderSlave.pendingRequests.clear();
        org.robolectric.android.controller.ServiceController<obtetec.poc_3dinnotech.service.OmnistreamService> service =
                Robolectric.buildService(obtetec.poc_3dinnotech.service.OmnistreamService.class).create();
        for (android.content.Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            service.withIntent(started).startCommand(0, 1);
        }
        return service;
    }

    /** The device's part: gives each pending network request of the app's NetworkMonitor a network of its own. */
    public static int giveRequestedNetworks() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        int given = 0;
        for (android.net.ConnectivityManager.NetworkCallback request : Shadows.shadowOf(cm).getNetworkCallbacks()) {
            if (request.getClass().getName().startsWith("app.config.NetworkMonitor")) {
                request.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(100 + given++));
            }
        }
        return given;
    }

    /**
     * A company at the backend and what its login leaves, with the streaming server's settings of the login
     * reply too.
     */
    public static void loggedIn(StandInServers servers, String company, String user, String password) throws Exception {
        servers.backend.addCompany(company, user, password, user + "@example.com", "+15550100");
        loggedIn(servers, company, user, password, 1);
        android.content.Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(2131952535), 0).edit().putString("license_source", "none")
                .putString("stream_server_address", "127.0.0.1").putInt("stream_server_port_ctl", 1).putInt("stream_server_port_data", 1)
                .putString("session_token", "t").commit();
    }

    /** Opens the camera screen with the intent StartPageActivity.startMasterActivity builds. */
    public static org.robolectric.android.controller.ActivityController<obtetec.poc_3dinnotech.activity.MasterActivity> openMaster() {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), obtetec.poc_3dinnotech.activity.MasterActivity.class)
                .setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP | android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("username", "joe").putExtra("company", "acme").putExtra("isLicenseChanged", false)
                .putExtra("isLicenseExpired", false).putExtra("isUserReachedStreamHoursLimit", false);
        return Robolectric.buildActivity(obtetec.poc_3dinnotech.activity.MasterActivity.class, intent).setup();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static String backendUrl(StandInServers servers, String path) {
        return "http://127.0.0.1:" + servers.backend.port() + path;
    }

    /** A status and body from the backend, asked with the session the login left. */
    public static final class Reply {
        public final int code;
        public final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    public static Reply backendGet(StandInServers servers, String path) throws Exception {
        return backendCall(servers, "GET", path, null);
    }

    public static Reply backendPost(StandInServers servers, String path, String json) throws Exception {
        return backendCall(servers, "POST", path, json);
    }

    public static Reply backendDelete(StandInServers servers, String path) throws Exception {
        return backendCall(servers, "DELETE", path, null);
    }

    private static Reply backendCall(StandInServers servers, String method, String path, String json) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backendUrl(servers, path)).openConnection();
        c.setRequestMethod(method);
        for (java.net.HttpCookie cookie : app.export.api.ExportApiRequest.cookieManager.getCookieStore().getCookies()) {
            c.addRequestProperty("Cookie", cookie.toString());
        }
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        java.io.InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        return new Reply(code, in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
    }
}
