package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the YouTube sheet's add button in step with its privacy and category spinners.
 */
public final class YoutubeSelectedListener implements AdapterView.OnItemSelectedListener {

    public final ExportConfigurationActivity activity;

    public YoutubeSelectedListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.updateYoutubeAddButton();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
