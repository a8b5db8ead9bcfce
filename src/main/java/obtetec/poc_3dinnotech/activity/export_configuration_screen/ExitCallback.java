/*
 * Adapts an OnDoneListener to the export API's RequestListener2 so that the listener runs once the
 * request ends, on success or on error, whatever the status or data.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import app.export.api.ExportApiRequest;

import org.json.JSONObject;

public final class ExitCallback implements ExportApiRequest.RequestListener2 {
    public final ExportConfigurationViewModel.OnDoneListener onDone;

    public ExitCallback(ExportConfigurationViewModel.OnDoneListener onDone) {
        this.onDone = onDone;
    }

    @Override
    public final void onResult(int status, JSONObject data) {
        onDone.onDone();
    }

    @Override
    public final void onError(String err) {
        onDone.onDone();
    }
}
