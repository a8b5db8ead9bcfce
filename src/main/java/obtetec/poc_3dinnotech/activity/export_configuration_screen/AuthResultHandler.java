package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.openid.appauth.AuthorizationException;

import org.json.JSONException;
import org.json.JSONObject;

import auth.AuthRequest;
import auth.AuthResponse;
import auth.CodeVerifiers;
import auth.JsonFields;
import auth.ParamsProcessor;
import auth.TokenRequestData;
import config.AppContextHolder;
import config.AppSettings;
import popup.PopupDialog;
import result.ActivityResult;
import result.ActivityResultListener;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.AuthCompletionCallback;

/**
 * Handles the sign-in result. It parses the response and exception extras, stores the response,
 * then starts the code-for-token exchange.
 */
public final class AuthResultHandler implements PopupDialog.OnDismissListener, ActivityResultListener {


    public final ExportConfigurationActivity activity;

    public AuthResultHandler(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
        Intent data;
        // Only RESULT_OK (-1) with data continues. A cancelled or empty result returns silently
        // with no toast.
        if (activityResult.resultCode != -1 || (data = activityResult.data) == null) {
            return;
        }

        Set<String> builtInParams = AuthResponse.BUILT_IN_PARAMS;
        AuthResponse response;
        // A missing extra yields a null response. Malformed JSON throws IllegalArgumentException
        // instead of showing the failure toast.
        if (!data.hasExtra("net.openid.appauth.AuthorizationResponse")) {
            response = null;
        } else {
            try {
                String json = data.getStringExtra("net.openid.appauth.AuthorizationResponse");
                response = AuthResponse.fromJson(new JSONObject(json));
            } catch (JSONException e) {
                throw new IllegalArgumentException("Intent contains malformed auth response", e);
            }
        }
        int errorType = AuthorizationException.f;
        AuthorizationException exception;
        if (!data.hasExtra("net.openid.appauth.AuthorizationException")) {
            exception = null;
        } else {
            try {
                String json = data.getStringExtra("net.openid.appauth.AuthorizationException");
                JsonFields.checkNotEmpty(json, "jsonStr cannot be null or empty");
                exception = AuthorizationException.e(new JSONObject(json));
            } catch (JSONException e) {
                throw new IllegalArgumentException("Intent contains malformed exception data", e);
            }
        }

        // With no response, execution falls through to the failure toast.
        if (response != null) {
            AuthRequest request = response.request;
            ExportConfigurationActivity target = this.activity;
            net.openid.appauth.b_2 authState = target.viewModel.authState;
            authState.getClass();
            // Requires that no exception was delivered alongside the response.
            JsonFields.checkArgument(!(exception != null), "exactly one of authResponse or authException should be non-null");
            if (exception != null) {
                if (exception.a == 1) {
                    authState.g = exception;
                }
            } else {
                authState.d = response;
                authState.c = null;
                authState.e = null;
                authState.a = null;
                authState.g = null;
                String scope = response.scope;
                // The response's scope wins; if it is null, the request's scope is used.
                authState.b = scope == null ? request.scope : scope;
            }

            // The response is persisted before the exchange starts, so it is saved even if the
            // exchange later fails.
            AppSettings.getInstance().setYtAuthResponse(target.viewModel.authState.d());
            target.binding.progressView.setVisibility(0);
            Context context = AppContextHolder.getContext();
            target.getSupportFragmentManager();
            net.openid.appauth.c_2 service = new net.openid.appauth.c_2(context);
            Map additionalParams = Collections.EMPTY_MAP;
            JsonFields.checkNotNull(additionalParams, "additionalExchangeParameters cannot be null");
            String code = response.authorizationCode;
            // A response without an authorization code cannot be exchanged, so this throws.
            if (code == null) {
                throw new IllegalStateException("authorizationCode not available for exchange request");
            }
            net.openid.appauth.d_2 configuration = request.configuration;
            String clientId = request.clientId;
            configuration.getClass();
            JsonFields.checkNotEmpty(clientId, "clientId cannot be null or empty");
            new LinkedHashMap<>();
            JsonFields.checkNotEmpty("authorization_code", "grantType cannot be null or empty");
            Uri redirectUri = request.redirectUri;
            if (redirectUri != null) {
                JsonFields.checkNotNull(redirectUri.getScheme(), "redirectUri must have a scheme");
            }
            String codeVerifier = request.codeVerifier;
            if (codeVerifier != null) {
                CodeVerifiers.check(codeVerifier);
            }
            JsonFields.checkNotEmpty(code, "authorization code must not be empty");
            // Starts from an empty map and checks it against the built-in token request parameter
            // names.
            Map<String, String> params = ParamsProcessor.checkAdditionalParams(additionalParams, TokenRequestData.BUILT_IN_PARAMS);
            String nonce = request.nonce;
            // An empty nonce is passed on as null.
            String tokenNonce = TextUtils.isEmpty(nonce) ? null : nonce;
            // The code exchange requires a redirect URI; its absence throws only after the other
            // arguments pass their checks.
            if (redirectUri == null) {
                throw new IllegalStateException("no redirect URI specified on token request for code exchange");
            }
            // Exchange the authorization code for tokens.
            service.a(new TokenRequestData(configuration, clientId, tokenNonce, "authorization_code", redirectUri, null, code, null, codeVerifier,
                            Collections.unmodifiableMap(params)),
                    new AuthCompletionCallback(context, target));
            return;
        }
        // Reached only for RESULT_OK data that carries no authorization response extra.
        Toast.makeText(AppContextHolder.getContext(), "YouTube sign-in failed. Please try again.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss() {
        ExportConfigurationActivity target = this.activity;
        // Requires alertDialog to be set; it is reset to null so a new one gets built next time.
        target.alertDialog.dismiss();
        target.alertDialog = null;
    }
}
