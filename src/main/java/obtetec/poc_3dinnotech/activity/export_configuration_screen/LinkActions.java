package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import app.model2.ExportType;
import app.settings.Export2;

/**
 * Click handler of the export configuration screen; 1 (the only action) adds the custom RTMP
 * export from the URL and stream key of the URL sheet.
 */
public final class LinkActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public LinkActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            default: {
                String url = activity.getUrlKeySheetUrl().trim();
                String key = activity.binding.urlKeySheet.keyInput.getText().toString();
                // Only rtmp:// and rtmps:// addresses are taken.
                Export2 export = ExportForms.isRtmpUrl(url) ? ExportForms.rtmpExport(ExportType.CUSTOM_RTMP, url, key, null) : null;
                activity.binding.urlKeySheet.urlWarning.setVisibility(export == null ? View.VISIBLE : View.GONE);
                if (export != null) {
                    activity.addRtmpExport(export, false);
                }
                break;
            }
        }
    }
}
