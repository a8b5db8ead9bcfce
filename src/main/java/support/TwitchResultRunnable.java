package support;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Ends the Twitch add check: with a (checked) token the add goes on, without one the login is
 * asked for. 2 is the only action used.
 */
public final class TwitchResultRunnable implements Runnable {

    public final ExportConfigurationActivity activity;
    public final int action;
    public final Runnable ifCanAdd;
    public final Runnable ifDoesNotHaveNecessaryPermissions;

    public TwitchResultRunnable(ExportConfigurationActivity activity, int action, Runnable ifCanAdd, Runnable ifDoesNotHaveNecessaryPermissions) {
        this.activity = activity;
        this.action = action;
        this.ifCanAdd = ifCanAdd;
        this.ifDoesNotHaveNecessaryPermissions = ifDoesNotHaveNecessaryPermissions;
    }

    @Override
    public final void run() {
        if (activity.hasTwitchToken()) {
            ifCanAdd.run();
        } else {
            ifDoesNotHaveNecessaryPermissions.run();
        }
    }
}
