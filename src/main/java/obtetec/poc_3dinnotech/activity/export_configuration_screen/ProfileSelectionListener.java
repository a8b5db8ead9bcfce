package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;
import android.widget.AdapterView;

public final class ProfileSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ExportConfigurationActivity activity;
    public ProfileSelectionListener(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override // whenever different item is selected in adapter, update save button
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.updateYouTubeSaveButton();
    }

    @Override // whenever the adapter fails to select any item, update save button
    public void onNothingSelected(AdapterView<?> parent) {
        activity.updateYouTubeSaveButton();
    }
}
