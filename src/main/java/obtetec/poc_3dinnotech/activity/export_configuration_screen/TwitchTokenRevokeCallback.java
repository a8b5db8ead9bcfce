/*
 * Retrofit callback for a Twitch token request. Success and failure do the same three steps: clear
 * the stored token, set hasTwitchPending and reload the exports. The local logout therefore
 * happens whatever the server answers, and non-2xx replies also arrive in onResponse.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import app.config.AppPreferences;
import app.config.SystemCompat;

public final class TwitchTokenRevokeCallback implements retrofit2.Callback<Void> {
    public final ExportAdapter presenter;

    public TwitchTokenRevokeCallback(ExportAdapter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
        // The token is cleared by storing an empty string under the key.
        SystemCompat.saveString(AppPreferences.getInstance().prefs, "twitch_client_token", "");
        presenter.activity.viewModel.hasTwitchPending = true;
        // The exports are reloaded with a null argument.
        presenter.activity.viewModel.loadExports(null);
    }

    @Override
    public final void onFailure(retrofit2.Call<Void> call, Throwable t) {
        SystemCompat.saveString(AppPreferences.getInstance().prefs, "twitch_client_token", "");
        presenter.activity.viewModel.hasTwitchPending = true;
        presenter.activity.viewModel.loadExports(null);
    }
}
