package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import android.content.Context;

import app.config.AppPreferences;


import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationService;

import org.json.JSONException;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Holds a single AuthorizationService and the AuthState last read from preferences. Both are
 * static and shared by every caller.
 */
public final class TokenRefresher {

    public static AuthorizationService authService;
    public static AuthState authState;

    public static void refreshAuthState(final Context context, final ExportConfigurationActivity activity) {
        // Created once from the application context and reused on later calls.
        if (authService == null) {
            authService = new AuthorizationService(context.getApplicationContext());
        }
        try {
            // If deserialization fails, an empty AuthState replaces the value from an earlier call.
            authState = AuthState.jsonDeserialize(AppPreferences.getInstance().prefs.getString("yt_auth_response", ""));
        } catch (JSONException e1) {
            e1.printStackTrace();
            authState = new AuthState();
        }
        AuthState cache = authState;
        AuthorizationService service = authService;
        AuthTokenCallback callback = new AuthTokenCallback(activity);
        // Hand the current tokens to the callback, or refresh them first when they have expired
        cache.performActionWithFreshTokens(service, callback);
    }
}
