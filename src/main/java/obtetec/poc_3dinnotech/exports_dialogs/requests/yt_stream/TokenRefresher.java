package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import android.content.Context;
import android.text.TextUtils;

import app.config.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenResponse;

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
        // Created once with the first context passed in and reused on later calls.
        if (authService == null) {
            authService = new AuthorizationService(context);
        }
        try {
            // If deserialization fails, authState keeps the value from an earlier call.
            authState = AuthState.jsonDeserialize(AppPreferences.getInstance().prefs.getString("yt_auth_response", ""));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        AuthState cache = authState;
        AuthorizationService service = authService;
        AuthTokenCallback callback = new AuthTokenCallback(activity);
        Map<String, String> additionalParameters = Collections.EMPTY_MAP;
        S2.j_2.c(service, "service cannot be null");
        S2.j_2.c(additionalParameters, "additional params cannot be null");
        // Hand the current tokens to the callback, or refresh them first when they have expired
        if (!cache.getNeedsTokenRefresh()) {
            String accessToken = cache.getAccessToken();
            AuthorizationException exception = cache.mAuthorizationException;
            String idToken = null;
            // If the state holds an exception, idToken stays null, yet the callback still receives
            // null as its exception argument.
            if (exception == null) {
                TokenResponse lastTokenResponse = cache.mLastTokenResponse;
                String tokenIdToken;
                // The id token from the last token response is preferred. If it is absent, the
                // last authorization response is used.
                if (lastTokenResponse != null && (tokenIdToken = lastTokenResponse.idToken) != null) {
                    idToken = tokenIdToken;
                } else {
                    S2.e_2 lastAuthorizationResponse = cache.mLastAuthorizationResponse;
                    if (lastAuthorizationResponse != null) {
                        idToken = lastAuthorizationResponse.g;
                    }
                }
            }
            callback.execute(accessToken, idToken, null);
        } else if (cache.mRefreshToken == null) {
            AuthorizationException.fromTemplate(AuthorizationException.a_2.b,
                    new IllegalStateException("No refresh token available and token have expired"));
        } else {
            // Only the first caller starts a refresh. Callers arriving while one is pending are
            // queued on mPendingActions and return without sending another request.
            synchronized (cache.mPendingActionsSyncObject) {
                ArrayList pendingActions = cache.mPendingActions;
                if (pendingActions != null) {
                    pendingActions.add(callback);
                    return;
                }
                (cache.mPendingActions = new ArrayList<>()).add(callback);
            }
            if (cache.mRefreshToken == null) {
                throw new IllegalStateException("No refresh token available for refresh request");
            }
            S2.e_2 lastAuthorizationResponse = cache.mLastAuthorizationResponse;
            if (lastAuthorizationResponse == null) {
                throw new IllegalStateException("No authorization configuration available for refresh request");
            }
            S2.d_2 authorizationRequest = lastAuthorizationResponse.a;
            AuthorizationServiceConfiguration configuration = authorizationRequest.a;
            String clientId = authorizationRequest.b;
            S2.j_2.b(clientId, "clientId cannot be null or empty");
            new LinkedHashMap<>();
            S2.j_2.b("refresh_token", "grantType cannot be null or empty");
            if (!TextUtils.isEmpty(null)) {
                throw null;
            }
            String refreshToken = cache.mRefreshToken;
            if (refreshToken != null) {
                S2.j_2.b(refreshToken, "refresh token cannot be empty if defined");
            }
            Map<String, String> checkedParameters = S2.a_2.b(additionalParameters, S2.m_2.k);
            S2.j_2.c(refreshToken, "refresh token must be specified for grant_type = refresh_token");
            // The refresh request uses grant type refresh_token, the configuration and client id
            // of the original authorization request, the stored refresh token and no additional
            // parameters.
            service.performTokenRequest(new S2.m_2(configuration, clientId, null, "refresh_token", null, null, null, refreshToken, null,
                    Collections.unmodifiableMap(checkedParameters)), new net.openid.appauth.a_2(cache));
        }
    }
}
