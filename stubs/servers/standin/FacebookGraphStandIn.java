// Stand-in for the Facebook Graph API as the SDK's GraphRequest reaches it (https://graph.<facebook domain>/
// <version>/...): live videos of a user, page or group (create, read embed_html, end), the user's pages
// (accounts) and groups, a user's name and picture, and a live video's comments; plus Facebook login's
// dialog, which hands a token back to the redirect URI at once. It keeps the live videos and comments and
// answers from them. The SDK builds only https URLs on host graph.<domain>, so it listens on 127.0.0.1 over
// HTTPS (certificate of StandInHttp.sslContext(), valid for graph.localhost) and over HTTP; the app is
// pointed at it with the facebook_domain setting "localhost:<https port>", and the JVM that runs the app
// resolves graph.localhost to 127.0.0.1 (for instance -Djdk.net.hosts.file=<hostsFile()>, or in a test
// AndroidHttpConnections.install(), which also lets the SDK's chunked-mode GETs through the JVM).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FacebookGraphStandIn {
    private static final DateTimeFormatter FB_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, JsonObject> liveVideos = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> comments = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();
    private String userId = "10000000001";
    private long nextId = 1;
    private HttpServer http;
    private HttpsServer https;

    public FacebookGraphStandIn() {
        names.put(userId, "Stand-in User");
        names.put("20000000001", "Stand-in Page");
        names.put("30000000001", "Stand-in Group");
    }

    public synchronized void start(int httpPort, int httpsPort) throws IOException {
        http = StandInHttp.http(httpPort, this::handle);
        https = StandInHttp.https(httpsPort, this::handle);
        http.start();
        https.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    /** The value of the app's facebook_domain setting that points the SDK here. */
    public String facebookDomain() {
        return "localhost:" + httpsPort();
    }

    /** A hosts file (for -Djdk.net.hosts.file) that resolves the stand-in's host names to 127.0.0.1. */
    public static String hostsFile() throws IOException {
        File file = File.createTempFile("standin-hosts", ".txt");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "127.0.0.1 localhost graph.localhost m.localhost www.localhost\n");
        return file.getPath();
    }

    // ---- for tests and tries ----

    /** A user access token, as Facebook login hands it back. */
    public synchronized String issueToken() {
        String token = StandInHttp.token("EAAB");
        tokens.put(token, userId);
        return token;
    }

    public String userId() {
        return userId;
    }

    /** A comment on a live video, from a viewer; returns its id. */
    public synchronized String addComment(String videoId, String fromId, String fromName, String message) {
        JsonObject comment = new JsonObject();
        String id = videoId + "_" + (nextId++);
        comment.addProperty("id", id);
        comment.addProperty("message", message);
        comment.addProperty("created_time", OffsetDateTime.now(ZoneOffset.UTC).format(FB_TIME));
        JsonObject from = new JsonObject();
        from.addProperty("id", fromId);
        from.addProperty("name", fromName);
        comment.add("from", from);
        names.put(fromId, fromName);
        comments.computeIfAbsent(videoId, k -> new ArrayList<>()).add(comment);
        return id;
    }

    public synchronized JsonObject liveVideo(String id) {
        JsonObject video = liveVideos.get(id);
        return video == null ? null : video.deepCopy();
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/v\\d+\\.\\d+", "");
        String method = ex.getRequestMethod();
        byte[] body = StandInHttp.bytes(ex);
        // The SDK gzips the form body of a POST without attachments.
        if (body.length > 0 && "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(body)).readAllBytes();
        }
        Map<String, String> params = StandInHttp.query(ex);
        params.putAll(StandInHttp.form(ex, body));
        synchronized (this) {
            if (path.equals("/dialog/oauth")) {
                login(ex, params);
                return;
            }
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            if (parts.length == 2 && "picture".equals(parts[1])) {
                StandInHttp.send(ex, 200, "image/png", PNG);
                return;
            }
            String token = params.containsKey("access_token") ? params.get("access_token") : StandInHttp.bearer(ex);
            if (token == null || !(tokens.containsKey(token) || tokens.containsKey(token.replaceFirst("^page-", "")))) {
                StandInHttp.send(ex, 400, error(190, "OAuthException", "Invalid OAuth access token."));
                return;
            }
            String id = "me".equals(parts[0]) ? userId : parts[0];
            if (parts.length == 1) {
                node(ex, method, id, params);
                return;
            }
            switch (parts[1]) {
                case "live_videos":
                    if ("POST".equals(method)) {
                        createLiveVideo(ex, id, params);
                    } else {
                        JsonArray data = new JsonArray();
                        liveVideos.values().stream().filter(v -> id.equals(v.get("owner").getAsString())).forEach(data::add);
                        StandInHttp.send(ex, 200, page(data));
                    }
                    return;
                case "accounts": {
                    JsonArray data = new JsonArray();
                    JsonObject account = new JsonObject();
                    account.addProperty("id", "20000000001");
                    account.addProperty("name", names.get("20000000001"));
                    account.addProperty("access_token", "page-" + token);
                    account.addProperty("category", "Sports");
                    data.add(account);
                    StandInHttp.send(ex, 200, page(data));
                    return;
                }
                case "groups": {
                    JsonArray data = new JsonArray();
                    JsonObject group = new JsonObject();
                    group.addProperty("id", "30000000001");
                    group.addProperty("name", names.get("30000000001"));
                    group.addProperty("privacy", "OPEN");
                    group.addProperty("administrator", true);
                    data.add(group);
                    StandInHttp.send(ex, 200, page(data));
                    return;
                }
                case "comments":
                    comments(ex, id, params);
                    return;
                default:
                    StandInHttp.send(ex, 400, error(100, "GraphMethodException", "Unsupported request"));
            }
        }
    }

    private void login(HttpExchange ex, Map<String, String> params) throws IOException {
        String redirect = params.get("redirect_uri");
        if (redirect == null) {
            StandInHttp.send(ex, 400, error(100, "OAuthException", "redirect_uri missing"));
            return;
        }
        // The SDK takes the user id from the signed request's payload (base64url JSON); the signature is not checked on the device.
        String signed = "c2ln." + java.util.Base64.getUrlEncoder().withoutPadding()
                .encodeToString(("{\"algorithm\":\"HMAC-SHA256\",\"user_id\":\"" + userId + "\"}").getBytes(StandardCharsets.UTF_8));
        String location = redirect + "#access_token=" + issueToken() + "&expires_in=5183999&signed_request=" + signed + "&granted_scopes="
                + URLEncoder.encode(params.getOrDefault("scope", ""), StandardCharsets.UTF_8)
                + (params.get("state") == null ? "" : "&state=" + URLEncoder.encode(params.get("state"), StandardCharsets.UTF_8));
        StandInHttp.redirect(ex, location);
    }

    private void node(HttpExchange ex, String method, String id, Map<String, String> params) throws IOException {
        JsonObject video = liveVideos.get(id);
        if (video != null) {
            if ("POST".equals(method) && "true".equals(params.get("end_live_video"))) {
                video.addProperty("status", "VOD");
            } else if ("POST".equals(method)) {
                params.forEach((k, v) -> {
                    if (!"access_token".equals(k) && !"format".equals(k) && !"sdk".equals(k)) {
                        video.addProperty(k, v);
                    }
                });
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", id);
            String fields = params.get("fields");
            if (fields == null || "POST".equals(method)) {
                if ("POST".equals(method)) {
                    reply.addProperty("success", true);
                }
                reply.addProperty("status", video.get("status").getAsString());
            } else {
                for (String field : fields.split(",")) {
                    if (video.has(field)) {
                        reply.add(field, video.get(field));
                    }
                }
            }
            StandInHttp.send(ex, 200, reply);
            return;
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("name", names.getOrDefault(id, "User " + id));
        JsonObject data = new JsonObject();
        data.addProperty("url", "https://127.0.0.1:" + httpsPort() + "/" + id + "/picture");
        data.addProperty("width", 200);
        data.addProperty("height", 200);
        data.addProperty("is_silhouette", false);
        JsonObject picture = new JsonObject();
        picture.add("data", data);
        user.add("picture", picture);
        StandInHttp.send(ex, 200, user);
    }

    private void createLiveVideo(HttpExchange ex, String owner, Map<String, String> params) throws IOException {
        String id = "4000000000" + (nextId++);
        String key = "FB-" + id + "-0-Ab" + Long.toHexString(System.nanoTime());
        JsonObject video = new JsonObject();
        video.addProperty("id", id);
        video.addProperty("owner", owner);
        video.addProperty("status", params.getOrDefault("status", "LIVE_NOW"));
        video.addProperty("title", params.getOrDefault("title", ""));
        video.addProperty("description", params.getOrDefault("description", ""));
        video.addProperty("stream_url", "rtmp://127.0.0.1:80/rtmp/" + key);
        video.addProperty("secure_stream_url", "rtmps://127.0.0.1:443/rtmp/" + key);
        video.addProperty("permalink_url", "/" + owner + "/videos/" + id + "/");
        video.addProperty("embed_html", "<iframe src=\"https://127.0.0.1:" + httpsPort() + "/plugins/video.php?href=%2F" + owner
                + "%2Fvideos%2F" + id + "%2F\" width=\"1280\" height=\"720\" frameborder=\"0\" allowfullscreen=\"true\"></iframe>");
        liveVideos.put(id, video);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        reply.addProperty("stream_url", video.get("stream_url").getAsString());
        reply.addProperty("secure_stream_url", video.get("secure_stream_url").getAsString());
        StandInHttp.send(ex, 200, reply);
    }

    private void comments(HttpExchange ex, String videoId, Map<String, String> params) throws IOException {
        long since = Long.MIN_VALUE;
        String sinceText = params.get("since");
        if (sinceText != null && !sinceText.isEmpty()) {
            since = sinceText.matches("\\d+") ? Long.parseLong(sinceText)
                    : sinceText.endsWith("Z") ? Instant.parse(sinceText).getEpochSecond() : OffsetDateTime.parse(sinceText, FB_TIME).toEpochSecond();
        }
        JsonArray data = new JsonArray();
        for (JsonObject comment : comments.getOrDefault(videoId, new ArrayList<>())) {
            long created = OffsetDateTime.parse(comment.get("created_time").getAsString(), FB_TIME).toEpochSecond();
            if (created >= since) {
                data.add(comment);
            }
        }
        StandInHttp.send(ex, 200, page(data));
    }

    private static JsonObject page(JsonArray data) {
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        JsonObject cursors = new JsonObject();
        cursors.addProperty("before", "QVFIUjBlZA");
        cursors.addProperty("after", "QVFIUjFlZA");
        JsonObject paging = new JsonObject();
        paging.add("cursors", cursors);
        reply.add("paging", paging);
        return reply;
    }

    private static JsonObject error(int code, String type, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("message", message);
        inner.addProperty("type", type);
        inner.addProperty("code", code);
        inner.addProperty("fbtrace_id", Long.toHexString(Instant.now().toEpochMilli()));
        JsonObject error = new JsonObject();
        error.add("error", inner);
        return error;
    }
}
