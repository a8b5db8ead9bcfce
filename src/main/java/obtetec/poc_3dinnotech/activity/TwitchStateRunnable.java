package obtetec.poc_3dinnotech.activity;

import java.util.List;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.Ingest;

/**
 * Shows the Twitch login state on the export configuration screen (main thread): connected fills
 * the ingest spinner with the loaded servers, not connected unchecks the Twitch live chat box.
 * 1 is the only action used.
 */
public final class TwitchStateRunnable implements Runnable {

    public final ExportConfigurationActivity activity;
    public final boolean connected;
    public final int action;

    public TwitchStateRunnable(ExportConfigurationActivity activity, boolean connected, int action) {
        this.activity = activity;
        this.connected = connected;
        this.action = action;
    }

    @Override
    public final void run() {
        if (!connected) {
            activity.setTwitchChecked(false);
            return;
        }
        List<Ingest> ingests = activity.getIngests();
        // An empty list keeps the servers the spinner already shows.
        if (ingests != null && !ingests.isEmpty()) {
            activity.getIngestAdapter().setItems(ingests);
            activity.getIngestAdapter().notifyDataSetChanged();
        }
    }
}
