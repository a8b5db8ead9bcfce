/*
 * Keeps the Facebook controls in step with a spinner: any change of selection, including losing
 * it, makes the activity refresh its group spinner, submit state and save button.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;
import android.widget.AdapterView;

public final class ConfigChangeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ExportConfigurationActivity activity;
    public ConfigChangeSelectionListener(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Both callbacks run the same three updates in the same order, with the group spinner
        // first.
        activity.updateFbGroupSpinner();
        activity.updateFacebookSubmitState();
        activity.updateFacebookSaveButton();
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        activity.updateFbGroupSpinner();
        activity.updateFacebookSubmitState();
        activity.updateFacebookSaveButton();
    }
}
