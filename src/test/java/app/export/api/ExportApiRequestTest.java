package app.export.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The backend transport: the reply's status lands in its JSON, and the session cookie goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExportApiRequestTest {
    private HttpServer server;
    private final List<String> cookiesSeen = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/master/exports", exchange -> {
            cookiesSeen.add(exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] body = "{\"message\":\"no\",\"status\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private ExportApiRequest request() {
        return new ExportApiRequest("GET", null) {
            @Override
            public Uri buildUrl() {
                return Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/master/exports");
            }
        };
    }

    @Test
    public void errorStatusIsReadIntoTheReplyAndTheCookieIsSentBack() throws Exception {
        JSONObject first = request().doInBackground();
        assertEquals(403, first.getInt("status"));
        assertEquals("no", first.getString("message"));

        request().doInBackground();
        assertEquals(2, cookiesSeen.size());
        assertTrue(cookiesSeen.get(1).contains("sid=abc"));
    }
}
