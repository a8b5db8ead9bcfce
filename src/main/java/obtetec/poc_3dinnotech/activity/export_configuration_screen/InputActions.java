package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import java.util.List;

import app.settings.Export2;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 2 clears and closes the YouTube sheet, 3 closes the RTMP AMS sheet, 4 is the SRT listener card
 * and 5 copies the SRT listener host.
 */
public final class InputActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public InputActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 2: {
                activity.resetYoutubeSheet();
                activity.showExportsList();
                break;
            }
            case 3: {
                activity.closeRtmpAmsPanel();
                break;
            }
            case 4: {
                activity.showPanel(activity.binding.listenerSheet.getRoot());
                // The sheet shows where the server listens for the first SRT listener export.
                List<Export2> exports = activity.viewModel.exports.getValue();
                if (exports != null) {
                    for (Export2 export : exports) {
                        if (export.exportType == app.model2.ExportType.SRT_LISTENER) {
                            activity.binding.listenerSheet.hostInput.setText(export.exportHost);
                            activity.binding.listenerSheet.portInput.setText(String.valueOf(export.exportPort));
                            activity.binding.listenerSheet.streamIdInput.setText(export.exportPath);
                            break;
                        }
                    }
                }
                break;
            }
            default: {
                ExportForms.copyText(activity, activity.binding.listenerSheet.hostInput);
                break;
            }
        }
    }
}
