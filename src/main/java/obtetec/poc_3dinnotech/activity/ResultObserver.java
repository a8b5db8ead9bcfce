package obtetec.poc_3dinnotech.activity;

import androidx.lifecycle.Observer;

import java.util.Locale;

import app.settings.Export2;
import ui.dialog.TextDialog;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportDismissListener;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportTuple;

/**
 * Takes the result of switching an export on or off (ExportConfigurationViewModel.exportResult).
 * The exports are reloaded either way, so the switch shows what the server kept; a refused switch
 * is explained with the same messages the export adds use. 2 is the only action used.
 */
public final class ResultObserver implements Observer<ExportTuple<Export2, Boolean, Long, String, String, String, String, String>> {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ResultObserver(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    /**
     * The tuple holds the export, whether the save went through, its id, the type's readable name,
     * the type it depends on, the licence permission it needs and the server's refusal message.
     */
    @Override
    public final void onChanged(ExportTuple<Export2, Boolean, Long, String, String, String, String, String> result) {
        if (result == null) {
            return;
        }
        activity.viewModel.loadExports(null);
        if (Boolean.TRUE.equals(result.second) || activity.isFinishing()) {
            return;
        }
        String reason = result.seventh == null ? "" : result.seventh.toLowerCase(Locale.getDefault());
        String message = result.seventh;
        if (reason.contains("simultaneously")) {
            message = activity.getString(2131951921, result.fifth);
        } else if (reason.contains("supporting")) {
            message = activity.getString(2131952053, result.fourth, result.sixth);
        } else if (reason.contains("max")) {
            message = activity.getString(2131952281, result.fourth);
        }
        activity.infoDialog = new TextDialog(message, null, R.drawable.icon_danger, new ExportDismissListener(activity));
        activity.infoDialog.show(activity.getSupportFragmentManager(), "info");
    }
}
