package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the Twitch sheet's add button in step with the chosen ingest server.
 */
public final class IngestSelectedListener implements AdapterView.OnItemSelectedListener {

    public final ExportConfigurationActivity activity;

    public IngestSelectedListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.updateTwitchAddButton();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
