package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import app.model2.ExportType;
import app.settings.Export2;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 2 copies the RTMP AMS stream key, 3 is the Twitch card, 4 clears and closes the Twitch sheet and
 * 5 adds the Instagram export from the server URL and stream key of the key form.
 */
public final class SheetActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public SheetActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 2: {
                ExportForms.copyText(activity, activity.binding.rtmpAmsSheet.keyInput);
                break;
            }
            case 3: {
                activity.startTwitchExport();
                break;
            }
            case 4: {
                activity.resetTwitchSheet();
                activity.showExportsList();
                break;
            }
            default: {
                String url = activity.getKeyFormName().trim();
                String key = activity.getKeyFormKey().trim();
                Export2 export = ExportForms.isRtmpUrl(url) && !key.isEmpty() ? ExportForms.rtmpExport(ExportType.INSTAGRAM, url, key, null) : null;
                activity.binding.keyFormSheet.nameWarning.setVisibility(!ExportForms.isRtmpUrl(url) || (!key.isEmpty() && export == null) ? View.VISIBLE : View.GONE);
                activity.binding.keyFormSheet.keyWarning.setVisibility(key.isEmpty() ? View.VISIBLE : View.GONE);
                if (export != null) {
                    activity.addRtmpServerExport(export, false);
                }
                break;
            }
        }
    }
}
