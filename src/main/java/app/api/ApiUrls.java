package app.api;

import com.google.gson.Gson;

import app.config.AppPreferences;
import app.network.error.ErrorResponse;
import okhttp3.ResponseBody;

/**
 * The backend's base URL, built from the server settings in AppPreferences, and the reading of its
 * error bodies.
 */
public final class ApiUrls {

    private ApiUrls() {}

    /** protocol://host:port of the central server, as AppPreferences.buildServerUri gives it. */
    public static String getBaseUrl() {
        return AppPreferences.getInstance().buildServerUri().build().toString();
    }

    public static String baseUrl() {
        return getBaseUrl();
    }

    /**
     * Reads the server's JSON error body. A missing or unreadable body gives an ErrorResponse with
     * the generic message.
     */
    public static ErrorResponse parseError(ResponseBody errorBody) {
        ErrorResponse error = null;
        if (errorBody != null) {
            try {
                error = new Gson().fromJson(errorBody.charStream(), ErrorResponse.class);
            } catch (RuntimeException e) {
                error = null;
            }
        }
        if (error == null) {
            error = new ErrorResponse();
            error.setGenericMessage();
        }
        return error;
    }
}
