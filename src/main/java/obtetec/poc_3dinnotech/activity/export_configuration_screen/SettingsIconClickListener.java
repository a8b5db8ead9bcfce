package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.view.View;

import app.model2.ExportType;
import app.settings.Export2;

/**
 * The settings icon of a server-hosted (AMS) row shows where to stream to: the RTMP AMS sheet with
 * URL and key, or the SRT AMS sheet with host, port and stream id.
 */
public final class SettingsIconClickListener implements View.OnClickListener {

    public final int position;
    public final Context context;
    public final ExportAdapter adapter;

    public SettingsIconClickListener(int position, Context context, ExportAdapter adapter) {
        this.position = position;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = adapter.activity;
        Export2 export = adapter.items.get(position);
        if (export.exportType == ExportType.CUSTOM_SRT_AMS) {
            activity.showAmsPanel(activity.binding.srtAmsSheet.getRoot());
            activity.binding.srtAmsSheet.hostInput.setText(export.exportHost);
            activity.binding.srtAmsSheet.portInput.setText(String.valueOf(export.exportPort));
            activity.binding.srtAmsSheet.streamIdInput.setText(export.exportPath);
        } else {
            activity.showAmsPanel(activity.binding.rtmpAmsSheet.getRoot());
            activity.binding.rtmpAmsSheet.urlInput.setText(export.exportProtocol + "://" + export.exportHost + "/" + export.exportEndpoint + "/");
            activity.binding.rtmpAmsSheet.keyInput.setText(export.exportKey);
        }
    }
}
