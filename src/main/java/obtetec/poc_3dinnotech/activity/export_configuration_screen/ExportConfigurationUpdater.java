/*
 * Runs one of two updates on the export configuration activity, chosen by id. Id 0 runs the Twitch
 * export click handling. Any other id reloads the Twitch ingest list into the activity and its
 * adapter and then shows the channels sub-view.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import java.util.List;

public final class ExportConfigurationUpdater implements Runnable {
    public final int id;
    public final ExportConfigurationActivity activity;


    public ExportConfigurationUpdater(ExportConfigurationActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ExportConfigurationActivity activity = this.activity;

        switch (id) {
            case 0:
                String[] scopes = ExportConfigurationActivity.YOUTUBE_SCOPES;
                activity.onTwitchExportClicked();
                break;

            default:
                String[] permissions = ExportConfigurationActivity.YOUTUBE_SCOPES;
                List ingestList = activity.getTwitchIngests();

                // The activity and the adapter are given the same list object, and
                // notifyDataSetChanged then redraws from it.
                activity.twitchIngests = ingestList;
                activity.twitchIngestAdapter.ingests = ingestList;
                activity.twitchIngestAdapter.notifyDataSetChanged();

                // Shown only after the adapter holds the new list, so the view opens with current
                // ingests.
                activity.showLayoutOrError(activity.binding.channelsSubView.rootView);
                break;
        }
    }
}
