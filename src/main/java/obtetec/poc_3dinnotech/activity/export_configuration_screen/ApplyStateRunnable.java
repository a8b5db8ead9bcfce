/*
 * Carries a Twitch grant result into ExportConfigurationActivity.applyTwitchAuthState when run;
 * ExportActionRunnable posts it to the main thread.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

public final class ApplyStateRunnable
        implements Runnable {

    public final ExportConfigurationActivity activity;

    public final boolean granted;

    public ApplyStateRunnable(ExportConfigurationActivity activity, boolean granted) {
        this.activity = activity;
        this.granted = granted;
    }

    @Override
    public final void run() {
        String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
        activity.applyTwitchAuthState(granted);
    }
}
