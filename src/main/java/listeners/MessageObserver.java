package listeners;

import android.util.Pair;

import androidx.lifecycle.Observer;

import app.settings.Export2;
import ui.dialog.TextDialog;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportDismissListener;

/**
 * Takes the result of an export test (ExportConfigurationViewModel.streamTestResult). The server
 * refuses a test with 403 when the licence does not support the export's type; that is explained
 * in a dialog. 2 is the only action used.
 */
public final class MessageObserver implements Observer<Pair<Export2, Boolean>> {

    public final ExportConfigurationActivity activity;
    public final int action;

    public MessageObserver(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onChanged(Pair<Export2, Boolean> result) {
        if (result == null || Boolean.TRUE.equals(result.second) || activity.isFinishing()) {
            return;
        }
        Export2 export = result.first;
        activity.infoDialog = new TextDialog(activity.getString(2131952053, export.exportType.getReadableName(), export.exportType.getRequiredLicensePermissionsName()),
                null, R.drawable.icon_danger, new ExportDismissListener(activity));
        activity.infoDialog.show(activity.getSupportFragmentManager(), "info");
    }
}
