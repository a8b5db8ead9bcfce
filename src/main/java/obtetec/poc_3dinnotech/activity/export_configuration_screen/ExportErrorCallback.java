/*
 * Receives the result of an export API request for one Export2 and turns a 403 response into an
 * explanatory dialog. Every result first goes to the view model's onExportsLoaded. Then, if the
 * activity is not finishing and the status is 403, keywords in the JSON message choose the dialog
 * text, that text is logged, and the dialog stored in activity.infoDialog is shown. onError is
 * empty, so transport errors produce no feedback here.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import org.json.JSONException;
import org.json.JSONObject;

import app.export.api.ExportApiRequest;
import app.settings.Export2;
import ui.dialog.TextDialog;
import app.model2.ExportType;
import app.ui.dialogs.ActionClickListener3;
import app.ui.dialogs.ClickDispatcher;
import app.ui.dialogs.DialogActionClickListener;
import app.ui.dialogs.DispatchClickListener;
import obtetec.poc_3dinnotech.R;

public final class ExportErrorCallback implements ExportApiRequest.RequestListener2 {
    /**
     * The export this request was about. Its type supplies the names used in the dialog texts.
     */
    public final Export2 streamEntry;
    public final ExportConfigurationActivity activity;


    public ExportErrorCallback(ExportConfigurationActivity activity, Export2 streamEntry) {
        this.activity = activity;
        this.streamEntry = streamEntry;
    }

    @Override // app.export.api.ExportApiRequest.RequestListener2
    public void onError(String error) {
    }

    @Override // app.export.api.ExportApiRequest.RequestListener2
    public void onResult(int response, JSONObject result) {
        ExportType exportType = streamEntry.exportType;
        activity.getString(2131952045);
        activity.getString(2131952058);
        // Runs for every status code, before any 403 handling.
        activity.viewModel.onExportsLoaded(response, result, new ExportConfigurationActivity.ExportCallback(activity));
        // Any status other than 403, or a finishing activity, ends handling here without a dialog.
        if (!activity.isFinishing() && response == 403) {
            String responseStr = "";
            try {
                // The keyword checks are separate ifs on the lowercased message, not else-ifs, so
                // when several keywords match, the last match wins. For example, a message
                // containing both allowed and max ends with the max dialog.
                if (result.has("message") && result.getString("message").toLowerCase().contains("allowed")) {
                    responseStr = (activity.getString(R.string.new_export_profile_exception_type_not_allowed,
                            exportType.getDependentOn()));
                    activity.infoDialog = new TextDialog(activity.getString(R.string.export_could_not_complete,
                            exportType.getDependentOn()),
                            activity.getString(R.string.learn_more), R.drawable.ic_button_radio_btn_selector, new DispatchClickListener(this, 8));
                }
                if (result.has("message") && result.getString("message").toLowerCase().contains("simultaneously")) {
                    responseStr = activity.getString(R.string.streaming_queue_limit_reached);
                    activity.infoDialog = new TextDialog(activity.getString(R.string.export_could_not_complete2, exportType.getDependentOn()),
                            activity.getString(R.string.learn_more), R.drawable.ic_button_radio_btn_selector, new ActionClickListener3(this, 7));
                }
                // This dialog has no second button label. It names both the export type and the
                // license permission that type needs.
                if (result.has("message") && result.getString("message").toLowerCase().contains("supporting")) {
                    responseStr = activity.getString(R.string.source_not_supported);
                    activity.infoDialog = new TextDialog(activity.getString(R.string.exports_not_enabled,
                            exportType.getReadableName(),
                            exportType.getRequiredLicensePermissionsName()),
                            (String) null, R.drawable.ic_button_radio_btn_selector, new DialogActionClickListener(this,6));
                }
                // max is a plain substring test, so any message containing those letters, such as
                // maximum, also lands here.
                if (result.has("message") && result.getString("message").toLowerCase().contains("max")) {
                    responseStr = activity.getString(R.string.export_profile_max_reached);
                    String readableName = exportType.getReadableName();
                    activity.infoDialog = new TextDialog(
                            activity.getString(R.string.export_profile_max_reached2, readableName),
                            activity.getString(R.string.learn_more),
                            R.drawable.ic_button_radio_btn_selector, new ClickDispatcher(this, 7));
                }
                // Logs the chosen text. It stays empty when no keyword matched.
                activity.logGeneralError(responseStr);

            } catch (JSONException e) {
                // If reading the message throws, logging is skipped, and the fallback below can
                // still supply a dialog.
                e.printStackTrace();
            }
            // When no keyword matched, the fallback shows the raw server message. It is built only
            // if infoDialog is still null; a dialog already stored there is shown instead.
            if (activity.infoDialog == null) {
                activity.infoDialog = new TextDialog("Error: " + result.optString("message"), (String) null, R.drawable.ic_button_radio_btn_selector, new ClickDispatcher(this, 7));
            }
            activity.infoDialog.show(activity.getSupportFragmentManager(), "info");
        }
    }
}
