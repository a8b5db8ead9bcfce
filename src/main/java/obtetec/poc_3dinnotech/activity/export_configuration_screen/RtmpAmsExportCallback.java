package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.widget.Toast;

import org.json.JSONObject;

import app.export.api.ExportApiRequest;
import app.settings.Export2;

/**
 * Takes the reply of master/exports/generate for a new RTMP AMS export: the generated URL and key
 * are shown in the RTMP AMS sheet, and the sheet stays pending until the user closes it, which
 * confirms the export (closeRtmpAmsPanel). export is the local model the request was made from.
 */
public final class RtmpAmsExportCallback implements ExportApiRequest.RequestListener2 {

    public final ExportConfigurationActivity activity;
    public final Export2 export;

    public RtmpAmsExportCallback(ExportConfigurationActivity activity, Export2 export) {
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
        String protocol = entry.optString("protocol", export.exportProtocol);
        activity.binding.rtmpAmsSheet.urlInput.setText(protocol + "://" + entry.optString("host") + "/" + entry.optString("endpoint") + "/");
        activity.binding.rtmpAmsSheet.keyInput.setText(entry.optString("key"));
        activity.viewModel.rtmpAmsPending = true;
        activity.viewModel.loadExports(null);
    }

    @Override
    public final void onError(String message) {
        activity.hideProgress();
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
