package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Button of an info dialog that closes it and leaves the open sheet for the exports list.
 */
public final class ExportCancelListener implements View.OnClickListener {

    public final ExportConfigurationActivity activity;

    public ExportCancelListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.infoDialog.dismiss();
        activity.showExportsList();
    }
}
