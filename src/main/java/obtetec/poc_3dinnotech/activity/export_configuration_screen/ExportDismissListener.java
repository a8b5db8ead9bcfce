package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

/**
 * Button of an info dialog that only closes it.
 */
public final class ExportDismissListener implements View.OnClickListener {

    public final ExportConfigurationActivity activity;

    public ExportDismissListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.infoDialog.dismiss();
    }
}
