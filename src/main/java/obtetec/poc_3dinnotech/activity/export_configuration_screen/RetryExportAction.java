package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import app.settings.Export2;

/**
 * Adds an export again once the AMS export it replaces has been removed (see
 * ExportConfigurationViewModel.removeAmsExport); the add then skips the AMS check. action picks
 * the add: 0 SRT listener, 1 Facebook, 2 Telegram, 3 Instagram, 4 Twitch, 5 YouTube.
 */
public final class RetryExportAction implements Runnable {

    public final int action;
    public final ExportConfigurationActivity activity;
    public final Export2 export;

    public RetryExportAction(int action, ExportConfigurationActivity activity, Export2 export) {
        this.action = action;
        this.activity = activity;
        this.export = export;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.addSrtExport(export, true);
                break;
            case 1:
                activity.addFacebookExport(export, true);
                break;
            case 2:
                activity.addRtmpKeyExport(export, true);
                break;
            case 3:
                activity.addRtmpServerExport(export, true);
                break;
            case 4:
                activity.addTwitchExport(export, true);
                break;
            default:
                activity.addYoutubeExport(export, true);
                break;
        }
    }
}
