package remote;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.export.api.ApiCookieManager;
import app.export.api.ExportApiRequest;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the backend's session cookie, kept since login in ApiCookieManager, with each request,
 * and keeps the cookies each response sets. It uses the manager ExportApiRequest holds for the
 * process, so the session outlives a garbage collection.
 */
public final class RemoteInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        ApiCookieManager cookies = ExportApiRequest.cookieManager;
        Request request = chain.request();
        URI uri = request.url().uri();
        Request.Builder builder = request.newBuilder();
        Map<String, List<String>> stored = cookies.get(uri, Collections.<String, List<String>>emptyMap());
        for (String cookie : stored.getOrDefault("Cookie", Collections.<String>emptyList())) {
            builder.addHeader("Cookie", cookie);
        }
        Response response = chain.proceed(builder.build());
        cookies.put(uri, response.headers().toMultimap());
        return response;
    }
}
