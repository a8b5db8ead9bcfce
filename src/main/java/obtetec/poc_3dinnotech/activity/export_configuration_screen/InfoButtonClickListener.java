package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.view.View;

import app.settings.Export2;

/**
 * The info button of an SRT listener row shows where the server listens: the SRT listener sheet
 * with host, port and stream id.
 */
public final class InfoButtonClickListener implements View.OnClickListener {

    public final int position;
    public final Context context;
    public final ExportAdapter adapter;

    public InfoButtonClickListener(int position, Context context, ExportAdapter adapter) {
        this.position = position;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = adapter.activity;
        Export2 export = adapter.items.get(position);
        activity.showPanel(activity.binding.listenerSheet.getRoot());
        activity.binding.listenerSheet.hostInput.setText(export.exportHost);
        activity.binding.listenerSheet.portInput.setText(String.valueOf(export.exportPort));
        activity.binding.listenerSheet.streamIdInput.setText(export.exportPath);
    }
}
