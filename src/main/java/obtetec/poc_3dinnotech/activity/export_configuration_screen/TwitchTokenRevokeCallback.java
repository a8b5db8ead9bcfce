package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import app.config.AppPreferences;
import app.config.SystemCompat;

/**
 * Both methods do the same work, so the stored Twitch token is cleared and the list reloaded
 * whichever one is called.
 */
public final class TwitchTokenRevokeCallback implements n3.f_2<Void> {
    public final ExportConfigurationAdapter presenter;

    public TwitchTokenRevokeCallback(ExportConfigurationAdapter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a(n3.d_2<Void> call, n3.D_2<Void> response) {
        SystemCompat.putString(AppPreferences.getInstance().prefs, "twitch_client_token", "");
        // Set before loadExports so the reload sees the pending Twitch state.
        presenter.activity.viewModel.hasTwitchPending = true;
        presenter.activity.viewModel.loadExports(null);
    }

    @Override
    public final void b(n3.d_2<Void> call, Throwable t) {
        SystemCompat.putString(AppPreferences.getInstance().prefs, "twitch_client_token", "");
        presenter.activity.viewModel.hasTwitchPending = true;
        presenter.activity.viewModel.loadExports(null);
    }
}
