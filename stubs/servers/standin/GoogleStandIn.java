// Stand-in for Google's web APIs the export and chat jobs call: the YouTube Data API v3 paths
// (liveBroadcasts insert/list/bind, liveStreams, videos list/update, channels, videoCategories),
// oauth2.googleapis.com's tokeninfo and revoke, and Google sign-in for AppAuth (the issuer's discovery
// document, an authorization endpoint that hands back a code at once, and a token endpoint). It keeps the
// broadcasts, streams and video metadata it is sent and answers from them. It listens on 127.0.0.1 over
// HTTP and, for AppAuth, which takes only https, over HTTPS with the certificate of StandInHttp.sslContext().
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoogleStandIn {
    private final Map<String, JsonObject> broadcasts = new LinkedHashMap<>();
    private final Map<String, JsonObject> streams = new LinkedHashMap<>();
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    /** access token -> account e-mail */
    private final Map<String, String> accessTokens = new LinkedHashMap<>();
    private final Map<String, String> refreshTokens = new LinkedHashMap<>();
    private final Map<String, String[]> codes = new LinkedHashMap<>();
    private final List<String> revoked = new ArrayList<>();
    private String email = "standin.user@example.com";
    private String channelTitle = "Stand-in channel";
    private long nextId = 1;
    private HttpServer http;
    private HttpsServer https;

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

    /** The issuer AppAuth is pointed at (the google_accounts_url setting). */
    public String issuer() {
        return "https://127.0.0.1:" + httpsPort();
    }

    // ---- for tests and tries ----

    /** The account a sign-in hands back. */
    public synchronized void setAccount(String accountEmail, String channel) {
        email = accountEmail;
        channelTitle = channel;
    }

    /** A token as a finished Google sign-in leaves it. */
    public synchronized String issueAccessToken() {
        String token = StandInHttp.token("ya29.");
        accessTokens.put(token, email);
        return token;
    }

    /** Sets the live viewer count the videos list reports for a broadcast. */
    public synchronized void setConcurrentViewers(String videoId, long viewers) {
        video(videoId).getAsJsonObject("liveStreamingDetails").addProperty("concurrentViewers", String.valueOf(viewers));
    }

    public synchronized JsonObject broadcast(String id) {
        JsonObject b = broadcasts.get(id);
        return b == null ? null : b.deepCopy();
    }

    public synchronized JsonObject videoResource(String id) {
        JsonObject v = videos.get(id);
        return v == null ? null : v.deepCopy();
    }

    public synchronized boolean isRevoked(String token) {
        return revoked.contains(token);
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        byte[] body = StandInHttp.bytes(ex);
        Map<String, String> query = StandInHttp.query(ex);
        synchronized (this) {
            if (path.startsWith("/youtube/v3/")) {
                // An API key alone is enough only to read; writes need the signed-in user's token.
                String key = query.get("key");
                if (!accessTokens.containsKey(StandInHttp.bearer(ex)) && (key == null || key.isEmpty() || !"GET".equals(method))) {
                    StandInHttp.send(ex, 401, error(401, "Login Required"));
                    return;
                }
                youtube(ex, method, path.substring(12), query, body);
                return;
            }
            switch (path) {
                case "/.well-known/openid-configuration":
                    StandInHttp.send(ex, 200, discovery());
                    return;
                case "/o/oauth2/v2/auth":
                case "/o/oauth2/auth":
                    authorize(ex, query);
                    return;
                case "/token":
                    token(ex, StandInHttp.form(ex, body));
                    return;
                case "/tokeninfo":
                    tokenInfo(ex, query);
                    return;
                case "/revoke":
                    Map<String, String> form = StandInHttp.form(ex, body);
                    String token = query.getOrDefault("token", form.get("token"));
                    revoked.add(token);
                    accessTokens.remove(token);
                    refreshTokens.remove(token);
                    StandInHttp.send(ex, 200, new JsonObject());
                    return;
                default:
                    StandInHttp.send(ex, 404, error(404, "Not found"));
            }
        }
    }

    private JsonObject discovery() {
        String base = issuer();
        JsonObject doc = new JsonObject();
        doc.addProperty("issuer", base);
        doc.addProperty("authorization_endpoint", base + "/o/oauth2/v2/auth");
        doc.addProperty("token_endpoint", base + "/token");
        doc.addProperty("userinfo_endpoint", base + "/userinfo");
        doc.addProperty("revocation_endpoint", base + "/revoke");
        doc.addProperty("jwks_uri", base + "/certs");
        doc.add("response_types_supported", array("code", "token", "id_token"));
        doc.add("subject_types_supported", array("public"));
        doc.add("id_token_signing_alg_values_supported", array("RS256"));
        doc.add("scopes_supported", array("openid", "email", "profile"));
        return doc;
    }

    /** Signs the user in at once: back to the redirect URI with a code, as Google does after consent. */
    private void authorize(HttpExchange ex, Map<String, String> query) throws IOException {
        String redirect = query.get("redirect_uri");
        if (redirect == null) {
            StandInHttp.send(ex, 400, error(400, "redirect_uri missing"));
            return;
        }
        String code = StandInHttp.token("4/");
        codes.put(code, new String[]{query.get("client_id"), query.get("nonce")});
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + enc(code)
                + (query.get("state") == null ? "" : "&state=" + enc(query.get("state")))
                + "&scope=" + enc(query.getOrDefault("scope", ""));
        StandInHttp.redirect(ex, location);
    }

    private void token(HttpExchange ex, Map<String, String> form) throws IOException {
        String clientId = form.get("client_id");
        String nonce = null;
        if ("authorization_code".equals(form.get("grant_type"))) {
            String[] grant = codes.remove(form.get("code"));
            if (grant == null) {
                StandInHttp.send(ex, 400, oauthError("invalid_grant"));
                return;
            }
            clientId = clientId == null ? grant[0] : clientId;
            nonce = grant[1];
        } else if (!"refresh_token".equals(form.get("grant_type")) || !refreshTokens.containsKey(form.get("refresh_token"))) {
            StandInHttp.send(ex, 400, oauthError("invalid_grant"));
            return;
        }
        String access = issueAccessToken();
        String refresh = form.get("refresh_token") != null ? form.get("refresh_token") : StandInHttp.token("1//");
        refreshTokens.put(refresh, email);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", access);
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("expires_in", 3599);
        reply.addProperty("refresh_token", refresh);
        reply.addProperty("scope", "openid email https://www.googleapis.com/auth/youtube");
        reply.addProperty("id_token", idToken(clientId, nonce));
        StandInHttp.send(ex, 200, reply);
    }

    /** An ID token AppAuth accepts: issuer, audience, times and nonce are what it checks; the signature is a placeholder. */
    private String idToken(String clientId, String nonce) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "RS256");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", issuer());
        claims.addProperty("sub", Integer.toString(email.hashCode() & 0x7fffffff));
        claims.addProperty("aud", clientId == null ? "" : clientId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        claims.addProperty("email", email);
        claims.addProperty("name", channelTitle);
        if (nonce != null) {
            claims.addProperty("nonce", nonce);
        }
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString("standin".getBytes(StandardCharsets.UTF_8));
    }

    private void tokenInfo(HttpExchange ex, Map<String, String> query) throws IOException {
        String idToken = query.get("id_token");
        String[] parts = idToken == null ? new String[0] : idToken.split("\\.");
        if (parts.length < 2) {
            StandInHttp.send(ex, 400, oauthError("invalid_token"));
            return;
        }
        JsonObject claims = StandInHttp.json(Base64.getUrlDecoder().decode(parts[1]));
        StandInHttp.send(ex, 200, claims);
    }

    private void youtube(HttpExchange ex, String method, String resource, Map<String, String> query, byte[] body) throws IOException {
        switch (resource) {
            case "liveBroadcasts":
                if ("POST".equals(method)) {
                    JsonObject broadcast = StandInHttp.json(body);
                    String id = "b" + (nextId++);
                    broadcast.addProperty("kind", "youtube#liveBroadcast");
                    broadcast.addProperty("id", id);
                    JsonObject snippet = child(broadcast, "snippet");
                    snippet.addProperty("liveChatId", "chat-" + id);
                    snippet.addProperty("channelId", "channel-1");
                    child(broadcast, "status").addProperty("lifeCycleStatus", "ready");
                    child(broadcast, "contentDetails");
                    broadcasts.put(id, broadcast);
                    JsonObject video = video(id);
                    video.add("snippet", snippet.deepCopy());
                    StandInHttp.send(ex, 200, broadcast);
                } else {
                    JsonArray items = new JsonArray();
                    for (JsonObject broadcast : broadcasts.values()) {
                        String status = query.get("broadcastStatus");
                        if ((query.get("id") == null || query.get("id").contains(broadcast.get("id").getAsString()))
                                && (status == null || "all".equals(status) || status.equals(lifeCycle(broadcast)))) {
                            items.add(broadcast);
                        }
                    }
                    StandInHttp.send(ex, 200, list("youtube#liveBroadcastListResponse", items));
                }
                return;
            case "liveBroadcasts/bind": {
                JsonObject broadcast = broadcasts.get(query.get("id"));
                if (broadcast == null || !streams.containsKey(query.get("streamId"))) {
                    StandInHttp.send(ex, 404, error(404, "liveBroadcastNotFound"));
                    return;
                }
                child(broadcast, "contentDetails").addProperty("boundStreamId", query.get("streamId"));
                StandInHttp.send(ex, 200, broadcast);
                return;
            }
            case "liveStreams":
                if ("POST".equals(method)) {
                    JsonObject stream = StandInHttp.json(body);
                    String id = "s" + (nextId++);
                    stream.addProperty("kind", "youtube#liveStream");
                    stream.addProperty("id", id);
                    JsonObject ingestion = child(child(stream, "cdn"), "ingestionInfo");
                    ingestion.addProperty("streamName", "key-" + id);
                    ingestion.addProperty("ingestionAddress", "rtmp://127.0.0.1/live2");
                    ingestion.addProperty("backupIngestionAddress", "rtmp://127.0.0.1/live2?backup=1");
                    ingestion.addProperty("rtmpsIngestionAddress", "rtmps://127.0.0.1/live2");
                    child(stream, "status").addProperty("streamStatus", "ready");
                    streams.put(id, stream);
                    StandInHttp.send(ex, 200, stream);
                } else {
                    JsonArray items = new JsonArray();
                    streams.values().stream().filter(s -> query.get("id") == null || query.get("id").contains(s.get("id").getAsString())).forEach(items::add);
                    StandInHttp.send(ex, 200, list("youtube#liveStreamListResponse", items));
                }
                return;
            case "videos":
                if ("PUT".equals(method)) {
                    JsonObject update = StandInHttp.json(body);
                    String id = StandInHttp.string(update, "id");
                    JsonObject video = video(id);
                    for (Map.Entry<String, JsonElement> part : update.entrySet()) {
                        if (!"id".equals(part.getKey())) {
                            video.add(part.getKey(), part.getValue());
                        }
                    }
                    if (broadcasts.containsKey(id) && update.has("snippet")) {
                        for (Map.Entry<String, JsonElement> field : update.getAsJsonObject("snippet").entrySet()) {
                            child(broadcasts.get(id), "snippet").add(field.getKey(), field.getValue());
                        }
                    }
                    StandInHttp.send(ex, 200, video);
                } else {
                    JsonArray items = new JsonArray();
                    for (String id : query.getOrDefault("id", "").split(",")) {
                        if (videos.containsKey(id)) {
                            items.add(videos.get(id));
                        }
                    }
                    StandInHttp.send(ex, 200, list("youtube#videoListResponse", items));
                }
                return;
            case "channels": {
                JsonObject channel = new JsonObject();
                channel.addProperty("kind", "youtube#channel");
                channel.addProperty("id", "channel-1");
                JsonObject snippet = child(channel, "snippet");
                snippet.addProperty("title", channelTitle);
                snippet.addProperty("customUrl", "@standin");
                JsonObject thumb = child(child(snippet, "thumbnails"), "default");
                thumb.addProperty("url", "https://127.0.0.1:" + httpsPort() + "/thumb.png");
                JsonArray items = new JsonArray();
                items.add(channel);
                StandInHttp.send(ex, 200, list("youtube#channelListResponse", items));
                return;
            }
            case "videoCategories": {
                JsonArray items = new JsonArray();
                String[][] categories = {{"1", "Film & Animation"}, {"10", "Music"}, {"17", "Sports"}, {"20", "Gaming"}, {"22", "People & Blogs"}, {"24", "Entertainment"}, {"25", "News & Politics"}, {"27", "Education"}};
                for (String[] c : categories) {
                    JsonObject category = new JsonObject();
                    category.addProperty("kind", "youtube#videoCategory");
                    category.addProperty("id", c[0]);
                    JsonObject snippet = child(category, "snippet");
                    snippet.addProperty("title", c[1]);
                    snippet.addProperty("assignable", true);
                    snippet.addProperty("channelId", "UCBR8-60-B28hp2BmDPdntcQ");
                    items.add(category);
                }
                StandInHttp.send(ex, 200, list("youtube#videoCategoryListResponse", items));
                return;
            }
            default:
                StandInHttp.send(ex, 404, error(404, "Not found"));
        }
    }

    private JsonObject video(String id) {
        return videos.computeIfAbsent(id, key -> {
            JsonObject video = new JsonObject();
            video.addProperty("kind", "youtube#video");
            video.addProperty("id", key);
            JsonObject live = child(video, "liveStreamingDetails");
            live.addProperty("concurrentViewers", "0");
            live.addProperty("activeLiveChatId", "chat-" + key);
            child(video, "statistics").addProperty("viewCount", "0");
            return video;
        });
    }

    private static String lifeCycle(JsonObject broadcast) {
        String status = StandInHttp.string(child(broadcast, "status"), "lifeCycleStatus");
        return "live".equals(status) ? "active" : "complete".equals(status) ? "completed" : "upcoming";
    }

    private static JsonObject child(JsonObject parent, String name) {
        JsonElement child = parent.get(name);
        if (child == null || !child.isJsonObject()) {
            child = new JsonObject();
            parent.add(name, child);
        }
        return child.getAsJsonObject();
    }

    private static JsonObject list(String kind, JsonArray items) {
        JsonObject list = new JsonObject();
        list.addProperty("kind", kind);
        list.addProperty("etag", Integer.toHexString(items.toString().hashCode()));
        JsonObject page = new JsonObject();
        page.addProperty("totalResults", items.size());
        page.addProperty("resultsPerPage", items.size());
        list.add("pageInfo", page);
        list.add("items", items);
        return list;
    }

    private static JsonObject error(int code, String message) {
        JsonObject inner = new JsonObject();
        inner.addProperty("code", code);
        inner.addProperty("message", message);
        JsonObject error = new JsonObject();
        error.add("error", inner);
        return error;
    }

    private static JsonObject oauthError(String code) {
        JsonObject error = new JsonObject();
        error.addProperty("error", code);
        return error;
    }

    private static JsonArray array(String... values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }

    private static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
