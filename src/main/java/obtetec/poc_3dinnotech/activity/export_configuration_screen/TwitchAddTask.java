package obtetec.poc_3dinnotech.activity.export_configuration_screen;

/**
 * Runs when a Twitch export may be added: the Twitch sheet opens empty. 1 is the only action used.
 */
public final class TwitchAddTask implements Runnable {

    public final ExportConfigurationActivity activity;
    public final int action;

    public TwitchAddTask(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void run() {
        activity.hideProgress();
        activity.resetTwitchSheet();
        activity.showPanel(activity.binding.twitchSheet.getRoot());
    }
}
