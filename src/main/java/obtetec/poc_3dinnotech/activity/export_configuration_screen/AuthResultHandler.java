/*
 * Handles the result of the YouTube sign-in activity and the dismissal of the export screen's
 * alert dialog. A result with a response updates the view model's AuthState, saves it as JSON to
 * preferences, shows the progress view and exchanges the authorization code for tokens, handing
 * the token response to AuthCompletionCallback. A result without a response shows a failure toast
 * instead.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

import config.AppContextHolder;
import app.config.AppPreferences;
import popup.PopupDialog;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.AuthCompletionCallback;

public final class AuthResultHandler implements PopupDialog.OnDismissListener, ActivityResultCallback {


    public final ExportConfigurationActivity activity;

    public AuthResultHandler(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
        Intent data;
        // Only RESULT_OK (-1) with intent data is processed; a cancelled result or missing data
        // returns without any toast.
        if (activityResult.getResultCode() != -1 || (data = activityResult.getData()) == null) {
            return;
        }

        // A missing extra yields a null response. Malformed JSON throws IllegalArgumentException.
        AuthorizationResponse response = AuthorizationResponse.fromIntent(data);
        AuthorizationException exception = AuthorizationException.fromIntent(data);

        // A null response leads to the failure toast even when the intent carried an exception;
        // AuthState.update takes both values, so an exception that arrives alongside a response is
        // recorded too.
        if (response != null) {
            ExportConfigurationActivity target = this.activity;
            AuthState authState = target.viewModel.authState;
            authState.update(response, exception);

            // The state is saved before the token exchange, so preferences hold the authorization
            // response even if the exchange later fails.
            AppPreferences.getInstance().setYtAuthResponse(authState.jsonSerializeString());
            target.binding.progressView.setVisibility(0);
            Context context = AppContextHolder.getContext();
            final AuthorizationService service = new AuthorizationService(context);
            final AuthCompletionCallback callback = new AuthCompletionCallback(context, target);
            // Exchange the authorization code for tokens.
            service.performTokenRequest(response.createTokenExchangeRequest(),
                    new AuthorizationService.TokenResponseCallback() {
                        @Override
                        public void onTokenRequestCompleted(TokenResponse tokenResponse,
                                AuthorizationException ex) {
                            // The service is disposed in finally, so it is released even when the
                            // completion callback throws.
                            try {
                                callback.onTokenRequestCompleted(tokenResponse, ex);
                            } finally {
                                service.dispose();
                            }
                        }
                    });
            return;
        }
        Toast.makeText(AppContextHolder.getContext(), "YouTube sign-in failed. Please try again.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss() {
        ExportConfigurationActivity target = this.activity;
        // alertDialog must be non-null here. Clearing the field lets the next warning build a
        // fresh dialog.
        target.alertDialog.dismiss();
        target.alertDialog = null;
    }
}
