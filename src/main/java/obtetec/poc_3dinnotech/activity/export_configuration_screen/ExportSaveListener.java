package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Button of an info dialog about a saved export: closes it and reloads the exports.
 */
public final class ExportSaveListener implements View.OnClickListener {

    public final ExportConfigurationActivity activity;

    public ExportSaveListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.infoDialog.dismiss();
        activity.viewModel.loadExports(null);
    }
}
