package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;
import android.widget.AdapterView;

/**
 * Recomputes the Twitch save button on any spinner change, including losing the selection, so the
 * button follows the current choice.
 */
public final class SelectionRefreshListener implements AdapterView.OnItemSelectedListener {
    public final ExportConfigurationActivity activity;
    public SelectionRefreshListener(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override // whenever different item is selected in adapter, update save button
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.updateTwitchSaveButton();
    }

    @Override // whenever the adapter fails to select any item, update save button
    public void onNothingSelected(AdapterView<?> parent) {
        activity.updateTwitchSaveButton();
    }
}
