package listeners;

import android.view.View;

import app.model2.ExportType;
import app.settings.Export2;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportAdapter;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * The edit icon of a server-hosted (AMS) row opens the details sheet of that export, where its
 * stream title and description are edited. 1 is the only action used.
 */
public final class PositionClickListener implements View.OnClickListener {

    public final int position;
    public final int action;
    public final ExportAdapter adapter;

    public PositionClickListener(int position, int action, ExportAdapter adapter) {
        this.position = position;
        this.action = action;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = adapter.activity;
        Export2 export = adapter.items.get(position);
        if (export.exportType == ExportType.CUSTOM_SRT_AMS) {
            activity.showSrtAmsDetails(export);
            activity.showPanel(activity.binding.srtAmsDetailsSheet.getRoot());
        } else {
            activity.showRtmpAmsDetails(export);
            activity.showPanel(activity.binding.rtmpAmsDetailsSheet.getRoot());
        }
    }
}
