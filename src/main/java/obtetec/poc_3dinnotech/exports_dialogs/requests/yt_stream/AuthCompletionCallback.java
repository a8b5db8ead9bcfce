/*
 * Handles the result of an OAuth token exchange for the export screen. It stores the new access
 * and ID tokens in preferences, looks up the ID token at the token-info endpoint, then merges the
 * response into the serialized auth state kept under yt_auth_response and starts the category and
 * channel loads. Last, it refreshes the screen's connection status and shows the YouTube layout,
 * whether or not the earlier steps succeeded.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import android.content.Context;

import app.config.AppPreferences;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

import retrofit2.Retrofit;

import obtetec.poc_3dinnotech.activity.YoutubeInfoCallback;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AuthCompletionCallback implements AuthorizationService.TokenResponseCallback {

    public final Context context;
    public final ExportConfigurationActivity activity;

    public AuthCompletionCallback(Context context, ExportConfigurationActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override // net.openid.appauth.AuthorizationService.TokenResponseCallback
    public void onTokenRequestCompleted(TokenResponse authState, AuthorizationException authorizationException) {

        ExportConfigurationActivity airPlane = activity;

        if (authState != null) {
            AppPreferences.getInstance().setYtClientToken(authState.accessToken);
            AppPreferences.getInstance().setYtTokenId(authState.idToken);
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(AppPreferences.getInstance().prefs.getString("google_oauth2_url", "https://oauth2.googleapis.com/"));
        builder.addConverterFactory(GsonConverterFactory.create());
        // The ID token is read from the yt_token_id preference, and YoutubeInfoCallback handles
        // the lookup result asynchronously.
        builder.build().create(TokenInfoService.class).getTokenInfo(AppPreferences.getInstance().prefs.getString("yt_token_id", "")).enqueue(new YoutubeInfoCallback(context));

        try {
            // If the stored JSON cannot be parsed, the merge, the save and both loads are skipped,
            // but the status refresh below still runs.
            AuthState authResponse = AuthState.jsonDeserialize(AppPreferences.getInstance().prefs.getString("yt_auth_response", ""));
            authResponse.update(authState, authorizationException);
            AppPreferences.getInstance().setYtAuthResponse(authResponse.jsonSerializeString());
            VideoCategoryLoader.loadVideoCategories(airPlane);
            ChannelListFetcher.fetchMyChannel(airPlane);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        airPlane.updateYoutubeStatus();
        airPlane.showLayoutOrError(airPlane.binding.youtubeLayout);
    }
}
