/*
 * Turns the result of an export stream request into user feedback. Every result first goes to the
 * view model's onExportsLoaded with an ActionAdapter that points back here. Then, if the activity
 * is not finishing and the status is 403, keywords in the lowercased JSON message choose the
 * dialog text, the text is logged, and activity.infoDialog is shown. The keyword rules match those
 * of ExportErrorCallback, but each dialog's button goes to a different listener and id. onError
 * does nothing.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import org.json.JSONException;
import org.json.JSONObject;

import app.export.api.ExportApiRequest;
import app.settings.Export2;
import ui.dialog.TextDialog;
import app.dispatch.ActionAdapter;
import app.model2.ExportType;
import app.ui.dialogs.ButtonClickHandler;
import app.ui.dialogs.ClickHandler;
import app.ui.dialogs.DispatchClickListener2;
import app.ui.dialogs.OptionClickListener;
import app.ui.dialogs.SecondaryClickListener;
import obtetec.poc_3dinnotech.R;

public final class ExportStreamErrorCallback implements ExportApiRequest.RequestListener2 {
    /**
     * The export this request was about. Its type supplies the names used in the dialog texts.
     */
    public final Export2 streamEntry;
    public final ExportConfigurationActivity activity;

    public ExportStreamErrorCallback(ExportConfigurationActivity activity, Export2 exportDestination) {
        this.activity = activity;
        this.streamEntry = exportDestination;
    }

    @Override // app.export.api.ExportApiRequest.RequestListener2
    public void onError(String error) {
    }

    @Override // app.export.api.ExportApiRequest.RequestListener2
    public void onResult(int response, JSONObject result) {
        ExportType exportType = this.streamEntry.exportType;
        this.activity.getString(2131952045);
        this.activity.getString(2131952058);
        // Runs for every status code, before any 403 handling.
        this.activity.viewModel.onExportsLoaded(response, result, new ActionAdapter(this, 13));
        // Any status other than 403, or a finishing activity, ends handling here without a dialog.
        if (!this.activity.isFinishing() && response == 403) {
            String responseStr = "";
            try {
                // The checks are independent, so the last keyword that matches sets both
                // responseStr and the dialog. For example, a message containing both
                // simultaneously and max ends with the max dialog.
                if (result.has("message") && result.getString("message").toLowerCase().contains("allowed")) {
                    responseStr = this.activity.getString(R.string.new_export_profile_exception_type_not_allowed, exportType.getDependentOn());
                    this.activity.infoDialog = new TextDialog(this.activity.getString(R.string.export_could_not_complete, exportType.getDependentOn()), this.activity.getString(R.string.learn_more), R.drawable.ic_button_radio_btn_selector, new OptionClickListener(this, 8));
                }
                if (result.has("message") && result.getString("message").toLowerCase().contains("simultaneously")) {
                    responseStr = this.activity.getString(R.string.streaming_queue_limit_reached);
                    this.activity.infoDialog = new TextDialog(this.activity.getString(R.string.export_could_not_complete2, exportType.getDependentOn()), this.activity.getString(R.string.learn_more), R.drawable.ic_button_radio_btn_selector, new ClickHandler(this, 8));
                }
                if (result.has("message") && result.getString("message").toLowerCase().contains("supporting")) {
                    responseStr = this.activity.getString(R.string.source_not_supported);
                    this.activity.infoDialog = new TextDialog(this.activity.getString(R.string.exports_not_enabled, exportType.getReadableName(), exportType.getRequiredLicensePermissionsName()), (String) null, R.drawable.ic_button_radio_btn_selector, new ButtonClickHandler(this, 10));
                }
                // max is a substring test, so words such as maximum also match it.
                if (result.has("message") && result.getString("message").toLowerCase().contains("max")) {
                    responseStr = this.activity.getString(R.string.export_profile_max_reached);
                    String readableName = exportType.getReadableName();
                    this.activity.infoDialog = new TextDialog(this.activity.getString(R.string.export_profile_max_reached2, readableName), this.activity.getString(R.string.learn_more), R.drawable.ic_button_radio_btn_selector, new DispatchClickListener2(this, 12));
                }
                // Logs the chosen text, which stays empty when no keyword matched.
                this.activity.logGeneralError(responseStr);
            } catch (JSONException e) {
                // A failure while reading the message skips logging, and the fallback below may
                // still build a dialog.
                e.printStackTrace();
            }
            // The raw server message is shown only when no dialog is stored yet; one that already
            // exists is shown unchanged.
            if (this.activity.infoDialog == null) {
                this.activity.infoDialog = new TextDialog("Error: " + result.optString("message"), (String) null, R.drawable.ic_button_radio_btn_selector, new SecondaryClickListener(this, 11));
            }
            this.activity.infoDialog.show(this.activity.getSupportFragmentManager(), "info");
        }
    }
}
