// Stand-in for Twitch: id.twitch.tv/oauth2 (validate, revoke, and the web login's authorize page, which
// hands a token back to the redirect URI at once), api.twitch.tv/helix (users, streams, streams/key,
// channels, eventsub/subscriptions) and ingest.twitch.tv/ingests, all on one HTTP server on 127.0.0.1.
// It keeps the tokens it issued, the channel title and the EventSub subscriptions it is sent.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TwitchStandIn {
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, String> tokenScopes = new LinkedHashMap<>();
    private final List<JsonObject> subscriptions = new ArrayList<>();
    private String userId = "141981764";
    private String login = "standin_streamer";
    private String title = "";
    private String streamKey = "live_141981764_standinkey";
    private boolean live;
    private boolean denyNextLogin;
    private int viewers;
    private long nextId = 1;
    private HttpServer server;

    public synchronized int start(int port) throws IOException {
        server = StandInHttp.http(port, this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // ---- for tests and tries ----

    /** A token as Twitch's web login hands it back, with the given scopes (space separated). */
    public synchronized String issueToken(String scopes) {
        String token = (StandInHttp.token("") + StandInHttp.token("")).substring(0, 30);
        tokens.put(token, userId);
        tokenScopes.put(token, scopes == null ? "" : scopes);
        return token;
    }

    /** The next web login is refused, as when the user denies the app access. */
    public synchronized void denyNextLogin() {
        denyNextLogin = true;
    }

    /** Whether the channel is live and how many watch, as helix/streams reports it. */
    public synchronized void setLive(boolean isLive, int viewerCount) {
        live = isLive;
        viewers = viewerCount;
    }

    public synchronized String channelTitle() {
        return title;
    }

    public synchronized List<JsonObject> subscriptions() {
        List<JsonObject> copy = new ArrayList<>();
        subscriptions.forEach(s -> copy.add(s.deepCopy()));
        return copy;
    }

    public synchronized boolean isValid(String token) {
        return tokens.containsKey(token);
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        byte[] body = StandInHttp.bytes(ex);
        Map<String, String> query = StandInHttp.query(ex);
        synchronized (this) {
            switch (path) {
                case "/oauth2/authorize":
                    authorize(ex, query);
                    return;
                case "/oauth2/validate": {
                    String token = StandInHttp.bearer(ex);
                    if (!tokens.containsKey(token)) {
                        StandInHttp.send(ex, 401, status(401, "invalid access token"));
                        return;
                    }
                    JsonObject reply = new JsonObject();
                    reply.addProperty("client_id", "standin-client");
                    reply.addProperty("login", login);
                    JsonArray scopes = new JsonArray();
                    for (String scope : tokenScopes.get(token).split(" ")) {
                        if (!scope.isEmpty()) {
                            scopes.add(scope);
                        }
                    }
                    reply.add("scopes", scopes);
                    reply.addProperty("user_id", tokens.get(token));
                    reply.addProperty("expires_in", 5000000);
                    StandInHttp.send(ex, 200, reply);
                    return;
                }
                case "/oauth2/revoke": {
                    String token = query.getOrDefault("token", StandInHttp.form(ex, body).get("token"));
                    if (tokens.remove(token) == null) {
                        StandInHttp.send(ex, 400, status(400, "Invalid token"));
                        return;
                    }
                    tokenScopes.remove(token);
                    StandInHttp.send(ex, 200, null);
                    return;
                }
                case "/ingests":
                    StandInHttp.send(ex, 200, ingests());
                    return;
                default:
            }
            if (!path.startsWith("/helix/")) {
                StandInHttp.send(ex, 404, status(404, "Not Found"));
                return;
            }
            if (!tokens.containsKey(StandInHttp.bearer(ex))) {
                StandInHttp.send(ex, 401, status(401, "Invalid OAuth token"));
                return;
            }
            helix(ex, method, path.substring(7), query, body);
        }
    }

    private void authorize(HttpExchange ex, Map<String, String> query) throws IOException {
        String redirect = query.get("redirect_uri");
        if (redirect == null) {
            StandInHttp.send(ex, 400, status(400, "missing redirect_uri"));
            return;
        }
        if (denyNextLogin) {
            denyNextLogin = false;
            StandInHttp.redirect(ex, redirect + "#error=access_denied&error_description=The+user+denied+you+access");
            return;
        }
        String scope = query.getOrDefault("scope", "");
        String token = issueToken(scope);
        String location = redirect + "#access_token=" + token + "&scope=" + URLEncoder.encode(scope, StandardCharsets.UTF_8)
                + (query.get("state") == null ? "" : "&state=" + URLEncoder.encode(query.get("state"), StandardCharsets.UTF_8))
                + "&token_type=bearer";
        StandInHttp.redirect(ex, location);
    }

    private void helix(HttpExchange ex, String method, String resource, Map<String, String> query, byte[] body) throws IOException {
        JsonArray data = new JsonArray();
        switch (resource) {
            case "users": {
                String ids = query.getOrDefault("id", userId);
                for (String id : ids.split(",")) {
                    JsonObject user = new JsonObject();
                    user.addProperty("id", id);
                    boolean self = id.equals(userId);
                    user.addProperty("login", self ? login : "viewer_" + id);
                    user.addProperty("display_name", self ? login : "Viewer " + id);
                    user.addProperty("profile_image_url", "http://127.0.0.1:" + port() + "/profile/" + id + ".png");
                    data.add(user);
                }
                break;
            }
            case "streams":
                if (live && (query.get("user_id") == null || query.get("user_id").equals(userId))) {
                    JsonObject stream = new JsonObject();
                    stream.addProperty("id", "4" + userId);
                    stream.addProperty("user_id", userId);
                    stream.addProperty("user_login", login);
                    stream.addProperty("user_name", login);
                    stream.addProperty("game_id", "");
                    stream.addProperty("game_name", "");
                    stream.addProperty("type", "live");
                    stream.addProperty("title", title);
                    stream.addProperty("viewer_count", viewers);
                    stream.addProperty("started_at", Instant.now().toString());
                    stream.addProperty("language", "en");
                    stream.addProperty("thumbnail_url", "");
                    stream.addProperty("is_mature", false);
                    data.add(stream);
                }
                break;
            case "streams/key": {
                JsonObject key = new JsonObject();
                key.addProperty("stream_key", streamKey);
                data.add(key);
                break;
            }
            case "channels":
                if ("PATCH".equals(method)) {
                    JsonElement newTitle = StandInHttp.json(body).get("title");
                    if (newTitle != null && !newTitle.isJsonNull()) {
                        title = newTitle.getAsString();
                    }
                    StandInHttp.send(ex, 204, null);
                    return;
                }
                JsonObject channel = new JsonObject();
                channel.addProperty("broadcaster_id", userId);
                channel.addProperty("broadcaster_login", login);
                channel.addProperty("broadcaster_name", login);
                channel.addProperty("title", title);
                channel.addProperty("broadcaster_language", "en");
                channel.addProperty("delay", 0);
                data.add(channel);
                break;
            case "eventsub/subscriptions":
                if ("POST".equals(method)) {
                    JsonObject subscription = StandInHttp.json(body);
                    subscription.addProperty("id", "sub-" + (nextId++));
                    subscription.addProperty("status", "enabled");
                    subscription.addProperty("cost", 0);
                    subscription.addProperty("created_at", Instant.now().toString());
                    subscriptions.add(subscription);
                    data.add(subscription);
                    JsonObject reply = new JsonObject();
                    reply.add("data", data);
                    reply.addProperty("total", subscriptions.size());
                    reply.addProperty("total_cost", 0);
                    reply.addProperty("max_total_cost", 10);
                    StandInHttp.send(ex, 202, reply);
                    return;
                }
                if ("DELETE".equals(method)) {
                    subscriptions.removeIf(s -> s.get("id").getAsString().equals(query.get("id")));
                    StandInHttp.send(ex, 204, null);
                    return;
                }
                subscriptions.forEach(data::add);
                break;
            default:
                StandInHttp.send(ex, 404, status(404, "Not Found"));
                return;
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        StandInHttp.send(ex, 200, reply);
    }

    private JsonObject ingests() {
        JsonArray list = new JsonArray();
        String[][] servers = {{"0", "Default stand-in ingest", "rtmp://127.0.0.1/app/{stream_key}"},
                {"1", "Stand-in backup ingest", "rtmp://127.0.0.1:1936/app/{stream_key}"}};
        for (String[] s : servers) {
            JsonObject ingest = new JsonObject();
            ingest.addProperty("_id", Integer.parseInt(s[0]));
            ingest.addProperty("availability", 1.0);
            ingest.addProperty("default", "0".equals(s[0]));
            ingest.addProperty("name", s[1]);
            ingest.addProperty("url_template", s[2]);
            ingest.addProperty("url_template_secure", s[2].replace("rtmp://", "rtmps://"));
            ingest.addProperty("priority", Integer.parseInt(s[0]));
            list.add(ingest);
        }
        JsonObject reply = new JsonObject();
        reply.add("ingests", list);
        return reply;
    }

    private static JsonObject status(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("status", code);
        error.addProperty("message", message);
        return error;
    }
}
