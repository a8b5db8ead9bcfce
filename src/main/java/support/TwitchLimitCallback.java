package support;

import java.util.function.Consumer;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.app.App;

/**
 * Takes a failed Twitch add check (Twitch refuses further calls once its request limit is
 * reached) and runs ifExceededLimit on the main thread. 4 is the only action used.
 */
public final class TwitchLimitCallback implements Consumer<Throwable> {

    public final int action;
    public final ExportConfigurationActivity activity;
    public final Runnable ifExceededLimit;

    public TwitchLimitCallback(int action, ExportConfigurationActivity activity, Runnable ifExceededLimit) {
        this.action = action;
        this.activity = activity;
        this.ifExceededLimit = ifExceededLimit;
    }

    @Override
    public final void accept(Throwable error) {
        App.self().runInMainThread(activity, ifExceededLimit);
    }
}
