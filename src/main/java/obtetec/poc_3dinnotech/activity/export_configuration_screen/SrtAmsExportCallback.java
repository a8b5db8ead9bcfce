package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.widget.Toast;

import org.json.JSONObject;

import app.export.api.ExportApiRequest;
import app.settings.Export2;

/**
 * Takes the reply of master/exports/generate?type=srt for a new SRT AMS export: the generated host,
 * port and stream id are shown in the SRT AMS sheet, and the sheet stays pending until the user
 * closes it, which confirms the export (closeSrtAmsPanel). export is the local model the request
 * was made from.
 */
public final class SrtAmsExportCallback implements ExportApiRequest.RequestListener2 {

    public final ExportConfigurationActivity activity;
    public final Export2 export;

    public SrtAmsExportCallback(ExportConfigurationActivity activity, Export2 export) {
        this.activity = activity;
        this.export = export;
    }

    @Override
    public final void onResult(int status, JSONObject data) {
        activity.hideProgress();
        if (status != 200 && status != 201) {
            Toast.makeText(activity, "Error: " + data.optString("message"), Toast.LENGTH_LONG).show();
            return;
        }
        // The reply carries the new export under "entry"; an older reply has it at the top level.
        JSONObject entry = data.has("entry") ? data.optJSONObject("entry") : data;
        activity.binding.srtAmsSheet.hostInput.setText(entry.optString("host"));
        activity.binding.srtAmsSheet.portInput.setText(entry.optString("port"));
        activity.binding.srtAmsSheet.streamIdInput.setText(entry.optString("exportStreamId"));
        activity.viewModel.srtAmsPending = true;
        activity.viewModel.loadExports(null);
    }

    @Override
    public final void onError(String message) {
        activity.hideProgress();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
