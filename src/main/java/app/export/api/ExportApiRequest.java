/*
 * Base for the app's JSON calls to the export server, run off the main thread as an AsyncTask.
 * Subclasses supply only the URL. doInBackground sends the optional JSON body, stores any
 * Set-Cookie values in the shared cookie manager and returns the parsed response with the HTTP
 * status added under "status". onPostExecute then hands that object, or a connection error, to the
 * listener on the main thread. Cookies carried between calls live in this one static manager,
 * which each constructor also installs as the process-wide default handler.
 */
package app.export.api;

import app.config.ValueUtils;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ExportApiRequest
extends AsyncTask<JSONObject, Void, JSONObject> {
    public final String httpMethod;
    public final RequestListener2 listener;
    /**
     * This strong static reference keeps the weakly held singleton alive, so all subclasses share
     * one cookie store.
     */
    public static final ApiCookieManager cookieManager = ApiCookieManager.getInstance();

    /**
     * Called on the main thread: onResult gets the status and the whole response object, onError
     * gets a message when no usable result was built.
     */
    public interface RequestListener2 {
        void onResult(int status, JSONObject jsonObject);
        void onError(String message);
    }

    public ExportApiRequest(String httpMethod, RequestListener2 listener) {
        this.httpMethod = httpMethod;
        this.listener = listener;
        // Makes this manager the process-wide CookieHandler for any connection that consults the
        // default handler.
        CookieHandler.setDefault(cookieManager);
    }

    public abstract Uri buildUrl();

    @Override
    public final JSONObject doInBackground(JSONObject... data) {
        JSONObject result = null;
        URL url;
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        JSONObject requestObject = null;
        // Only the first argument is used as the body; with no arguments the request is sent
        // without one.
        if (data.length > 0) {
            requestObject = data[0];
        }
        try {
            url = new URL(buildUrl().toString());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod(httpMethod);
            urlConnection.setReadTimeout(15 * 1000);
            urlConnection.setConnectTimeout(15 * 1000);
            urlConnection.setRequestProperty("Content-Type","application/json; charset=UTF-8");

            final ApiCookieManager manager = cookieManager;
            if (manager != null) {
                if (manager.getCookieStore().getCookies().size() > 0) {
                    // Send the stored cookies joined with ';'
                    urlConnection.setRequestProperty("Cookie", TextUtils.join(";",  manager.getCookieStore().getCookies()));
                }
            }

            // A body is written only when one was given, as the JSON text encoded in UTF-8.
            if (requestObject != null) {
                urlConnection.setDoOutput(true);
                OutputStream os = urlConnection.getOutputStream();
                os.write(requestObject.toString().getBytes("UTF-8"));
                os.flush();
                os.close();
            }

            int requestStatus = urlConnection.getResponseCode();
            // Only 200 and 201 read the normal stream; any other status reads the error stream,
            // and its JSON still reaches the listener together with that status.
            if (requestStatus == HttpURLConnection.HTTP_OK || requestStatus == HttpURLConnection.HTTP_CREATED) {
                in = new BufferedInputStream(urlConnection.getInputStream());
            } else {
                in = new BufferedInputStream(urlConnection.getErrorStream());
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(in));
            StringBuilder total = new StringBuilder();
            String line;
            // Lines are joined without separators, which leaves JSON text intact.
            while ((line = r.readLine()) != null) {
                total.append(line);
            }

            Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
            List<String> cookies = headerFields.get("Set-Cookie");

            if (cookies != null) {
                for (String cookie : cookies) {
                    // Only the first cookie parsed from each header is kept. A header that
                    // HttpCookie.parse rejects throws IllegalArgumentException and ends the
                    // request with a null result.
                    final HttpCookie cookieToKeep =
                            ValueUtils.firstOrNull(
                                    HttpCookie.parse(cookie)
                            );
                    manager.getCookieStore().add(null, cookieToKeep);
                }
            }

            in.close();
            urlConnection.disconnect();

            // An empty body still yields an object so the status can be attached; a body that is
            // not JSON throws JSONException, leaving result null.
            if (!total.toString().isEmpty()) {
                result = new JSONObject(total.toString());
            } else {
                result = new JSONObject();
            }
            // Overwrites any "status" field the server itself sent.
            result.put("status", urlConnection.getResponseCode());
        } catch (MalformedURLException e) {
            // Each caught failure is only logged; a null result makes onPostExecute report a
            // connection error.
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // On success these are already closed; repeating it here covers the paths that threw
            // midway.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    @Override
    public final void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        // A result that lacks a status field makes getInt throw, and the listener gets onError
        // with the exception text instead.
        if (result != null) {
            try {
                listener.onResult(result.getInt("status"), result);
            } catch (JSONException e) {
                listener.onError(e.toString());
                e.printStackTrace();
            }
        } else {
            listener.onError("Unable to establish connection");
        }
    }
}
