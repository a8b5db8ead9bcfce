// Entry point of the stand-in servers of this folder (the app's backend, Google/YouTube, Twitch, Facebook
// Graph, the external encoder box, YouTube's live chat stream and Twitch's EventSub socket), which replace the real ones on this machine only (127.0.0.1). It
// starts them all on free or given ports, prints where they listen and the app settings that point the app
// at them, and stops them when "stop" is typed on its input or when the process is ended (kill <pid>).
//
//   java -cp <test classes>:<gson jar> standin.StandInServers [backend=P] [google=P,P] [twitch=P]
//        [facebook=P,P] [box=P,P] [youtubeChat=P] [twitchEventSub=P]      (two ports: HTTP then HTTPS; 0 or none: a free port)
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

public final class StandInServers {
    public final BackendStandIn backend = new BackendStandIn();
    public final GoogleStandIn google = new GoogleStandIn();
    public final TwitchStandIn twitch = new TwitchStandIn();
    public final FacebookGraphStandIn facebook = new FacebookGraphStandIn();
    public final EncoderBoxStandIn box = new EncoderBoxStandIn();
    public final YoutubeChatStandIn youtubeChat = new YoutubeChatStandIn();
    public final TwitchEventSubStandIn twitchEventSub = new TwitchEventSubStandIn(twitch);

    /** Starts every stand-in; ports maps "backend", "google", "twitch", "facebook", "box" to {http[, https]}. */
    public static StandInServers start(Map<String, int[]> ports) throws IOException {
        StandInServers servers = new StandInServers();
        try {
            servers.backend.start(port(ports, "backend", 0));
            servers.google.start(port(ports, "google", 0), port(ports, "google", 1));
            servers.twitch.start(port(ports, "twitch", 0));
            servers.facebook.start(port(ports, "facebook", 0), port(ports, "facebook", 1));
            servers.box.start(port(ports, "box", 0), port(ports, "box", 1));
            servers.youtubeChat.start(port(ports, "youtubeChat", 0));
            servers.twitchEventSub.start(port(ports, "twitchEventSub", 0));
        } catch (IOException e) {
            servers.stop();
            throw e;
        }
        return servers;
    }

    /** Starts every stand-in on free ports. */
    public static StandInServers start() throws IOException {
        return start(new LinkedHashMap<>());
    }

    public void stop() {
        backend.stop();
        google.stop();
        twitch.stop();
        facebook.stop();
        box.stop();
        youtubeChat.stop();
        twitchEventSub.stop();
    }

    /**
     * The app's settings (keys of its SharedPreferences file, read through AppPreferences) that point it at
     * these stand-ins. central_server_port and the encoder_box ports are ints, manual_host (keep this host) a boolean; the others are strings; trial_mode stays false unless
     * a trial is what is tried.
     */
    public Map<String, Object> settings() {
        Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("central_server_protocol", "http");
        settings.put("central_server_host", "127.0.0.1");
        settings.put("central_server_port", backend.port());
        settings.put("manual_host", true);
        settings.put("trial_server_address", "http://127.0.0.1:");
        settings.put("youtube_api_url", "http://127.0.0.1:" + google.httpPort() + "/youtube/v3/");
        settings.put("google_oauth2_url", "http://127.0.0.1:" + google.httpPort() + "/");
        settings.put("google_accounts_url", google.issuer());
        settings.put("twitch_id_url", "http://127.0.0.1:" + twitch.port() + "/oauth2/");
        settings.put("twitch_helix_url", "http://127.0.0.1:" + twitch.port() + "/helix/");
        settings.put("twitch_ingest_url", "http://127.0.0.1:" + twitch.port() + "/");
        settings.put("facebook_domain", facebook.facebookDomain());
        settings.put("youtube_chat_grpc_url", "http://127.0.0.1:" + youtubeChat.port());
        settings.put("twitch_eventsub_url", "ws://127.0.0.1:" + twitchEventSub.port() + "/ws");
        settings.put("encoder_box_http_port", box.httpPort());
        settings.put("encoder_box_https_port", box.httpsPort());
        return settings;
    }

    /** Trusts the certificate of the HTTPS stand-ins (Google sign-in, Facebook Graph, the box's https call). */
    public static SSLContext sslContext() throws IOException {
        return StandInHttp.sslContext();
    }

    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("backend   http://127.0.0.1:").append(backend.port()).append('\n');
        sb.append("google    http://127.0.0.1:").append(google.httpPort()).append("  https://127.0.0.1:").append(google.httpsPort()).append('\n');
        sb.append("twitch    http://127.0.0.1:").append(twitch.port()).append('\n');
        sb.append("facebook  http://127.0.0.1:").append(facebook.httpPort()).append("  https://graph.localhost:").append(facebook.httpsPort()).append('\n');
        sb.append("box       http://127.0.0.1:").append(box.httpPort()).append("  https://127.0.0.1:").append(box.httpsPort()).append('\n');
        sb.append("yt chat   grpc 127.0.0.1:").append(youtubeChat.port()).append('\n');
        sb.append("eventsub  ws://127.0.0.1:").append(twitchEventSub.port()).append("/ws\n");
        sb.append("settings:\n");
        settings().forEach((key, value) -> sb.append("  ").append(key).append(" = ").append(value).append('\n'));
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        Map<String, int[]> ports = new LinkedHashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq < 0) {
                System.err.println("usage: StandInServers [backend=P] [google=P,P] [twitch=P] [facebook=P,P] [box=P,P]");
                System.exit(2);
            }
            String[] values = arg.substring(eq + 1).split(",");
            int[] numbers = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                numbers[i] = Integer.parseInt(values[i].trim());
            }
            ports.put(arg.substring(0, eq), numbers);
        }
        StandInServers servers = start(ports);
        Runtime.getRuntime().addShutdownHook(new Thread(servers::stop));
        System.out.print(servers.describe());
        System.out.println("type stop, or end the process, to stop");
        System.out.flush();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            if ("stop".equals(line.trim())) {
                servers.stop();
                System.exit(0);
            }
        }
        // No input (started in the background): serve until the process is ended.
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            servers.stop();
        }
    }

    private static int port(Map<String, int[]> ports, String name, int index) {
        int[] values = ports.get(name);
        return values == null || values.length <= index ? 0 : values[index];
    }
}
