package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import obtetec.poc_3dinnotech.app.App;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 1 copies the SRT AMS host, 3 leaves the SRT AMS details sheet for the list and 4 adds the Twitch
 * export.
 */
public final class PanelActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public PanelActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 1: {
                ExportForms.copyText(activity, activity.binding.srtAmsSheet.hostInput);
                break;
            }
            case 3: {
                activity.showExportsList();
                break;
            }
            default: {
                // A title is required; it becomes the channel title.
                if (activity.binding.twitchSheet.titleInput.getText().toString().trim().isEmpty()) {
                    activity.binding.twitchSheet.titleWarning.setVisibility(View.VISIBLE);
                } else if (activity.getIngestAdapter().getCount() > 0) {
                    activity.showProgress();
                    // The stream key is fetched off the main thread.
                    App.self().tpx.submit(new TwitchTasks(activity, 2));
                }
                break;
            }
        }
    }
}
