/*
 * Refreshes the Facebook submit state and then the save button whenever a spinner's selection
 * changes or is lost. Unlike ConfigChangeSelectionListener, it leaves the group spinner untouched.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;
import android.widget.AdapterView;

public final class PartialRefreshSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ExportConfigurationActivity activity;
    public PartialRefreshSelectionListener(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        activity.updateFacebookSubmitState();
        activity.updateFacebookSaveButton();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        activity.updateFacebookSubmitState();
        activity.updateFacebookSaveButton();
    }
}
