/*
 * Completion listener for the exports load. When the exports list comes back empty, it shows a
 * long toast with the no-export message followed by the trimmed username.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.widget.Toast;

import config.AppContextHolder;
import obtetec.poc_3dinnotech.R;

public final class EmptyListToastCallback implements ExportConfigurationViewModel.OnDoneListener {
    public final ExportConfigurationActivity activity;

    public EmptyListToastCallback(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        // Expects the exports value to be set when onDone runs; a non-empty list shows nothing.
        if(activity.viewModel.exports.getValue().isEmpty()) {
            Toast.makeText(AppContextHolder.getContext(), activity.getResources().getString(R.string.export_infotextnoexport) + " " + activity.sessionManager.getUsername().trim(), Toast.LENGTH_LONG).show();
        }
    }
}
