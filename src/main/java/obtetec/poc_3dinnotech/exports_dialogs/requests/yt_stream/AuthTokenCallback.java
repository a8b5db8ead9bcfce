/*
 * Receives the tokens after a fresh-token check. When no error was reported, it saves the shared
 * auth state and both tokens to preferences and then shows the YouTube layout.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import app.config.AppPreferences;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

public final class AuthTokenCallback implements AuthState.AuthStateAction {

    public final ExportConfigurationActivity activity;

    public AuthTokenCallback(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override // net.openid.appauth.AuthState.AuthStateAction
    public void execute(String accessToken, String idToken, AuthorizationException authorizationException) {
        // On an error nothing is saved and the layout is left as it is.
        if (authorizationException != null) {
            return;
        }

        // Serializes the static auth state in TokenRefresher, which runs this action, so that any
        // refreshed tokens persist.
        AppPreferences.getInstance().setYtAuthResponse(TokenRefresher.authState.jsonSerializeString());

        AppPreferences.getInstance().setYtClientToken(accessToken);
        AppPreferences.getInstance().setYtTokenId(idToken);
        ExportConfigurationActivity airPlane = activity;
        airPlane.showLayoutOrError(airPlane.binding.youtubeLayout);
    }
}
