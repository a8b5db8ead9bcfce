// Stand-in for two things that Android gives the Facebook SDK and the JVM does not, not a server: (1) the
// stand-ins' https names (graph.localhost, m.localhost) stand for 127.0.0.1, which this machine does not
// resolve; (2) on Android a GET with chunked streaming mode set is sent as a plain GET (the SDK sets that mode
// on every Graph request), while the JVM's connection then wants to write a body and refuses ("cannot write
// to a URLConnection if doOutput=false"). install() makes https connections to *.localhost go to 127.0.0.1
// (the stand-ins' certificate names it) and keep the chunked mode for requests that write a body only;
// every other address gets the JVM's own connection, unchanged.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;

public final class AndroidHttpConnections {

    /** Installs the https handler for this JVM; a later call (another test class in the same JVM) keeps the first. */
    public static void install() throws IOException {
        URL jvmHttps = new URL("https://localhost/");
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!url.getHost().endsWith(".localhost")) {
                        return new URL(jvmHttps, url.toExternalForm()).openConnection();
                    }
                    URL local = new URL(jvmHttps, "https://127.0.0.1:" + url.getPort() + url.getFile());
                    return new Connection(url, (HttpURLConnection) local.openConnection());
                }
            });
        } catch (Error alreadyInstalled) {
            // Installed once for this JVM already; it serves every test after it.
        }
    }

    private static final class Connection extends HttpURLConnection {
        private final HttpURLConnection jvm;
        private int chunkLength = -1;

        Connection(URL url, HttpURLConnection jvm) {
            super(url);
            this.jvm = jvm;
        }

        @Override public void setChunkedStreamingMode(int chunkLength) { this.chunkLength = chunkLength; }

        @Override
        public OutputStream getOutputStream() throws IOException {
            if (chunkLength >= 0) {
                jvm.setChunkedStreamingMode(chunkLength);
            }
            return jvm.getOutputStream();
        }

        @Override public void setRequestMethod(String method) throws ProtocolException { jvm.setRequestMethod(method); }
        @Override public String getRequestMethod() { return jvm.getRequestMethod(); }
        @Override public void setRequestProperty(String key, String value) { jvm.setRequestProperty(key, value); }
        @Override public void addRequestProperty(String key, String value) { jvm.addRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return jvm.getRequestProperty(key); }
        @Override public Map<String, List<String>> getRequestProperties() { return jvm.getRequestProperties(); }
        @Override public void setDoOutput(boolean doOutput) { jvm.setDoOutput(doOutput); }
        @Override public boolean getDoOutput() { return jvm.getDoOutput(); }
        @Override public void setDoInput(boolean doInput) { jvm.setDoInput(doInput); }
        @Override public void setUseCaches(boolean useCaches) { jvm.setUseCaches(useCaches); }
        @Override public void setConnectTimeout(int timeout) { jvm.setConnectTimeout(timeout); }
        @Override public void setReadTimeout(int timeout) { jvm.setReadTimeout(timeout); }
        @Override public void setInstanceFollowRedirects(boolean follow) { jvm.setInstanceFollowRedirects(follow); }
        @Override public void connect() throws IOException { jvm.connect(); }
        @Override public void disconnect() { jvm.disconnect(); }
        @Override public boolean usingProxy() { return jvm.usingProxy(); }
        @Override public InputStream getInputStream() throws IOException { return jvm.getInputStream(); }
        @Override public InputStream getErrorStream() { return jvm.getErrorStream(); }
        @Override public int getResponseCode() throws IOException { return jvm.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return jvm.getResponseMessage(); }
        @Override public String getHeaderField(String name) { return jvm.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return jvm.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return jvm.getHeaderFieldKey(n); }
        @Override public Map<String, List<String>> getHeaderFields() { return jvm.getHeaderFields(); }
    }
}
