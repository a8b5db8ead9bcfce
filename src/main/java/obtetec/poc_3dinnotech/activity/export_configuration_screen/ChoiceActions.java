package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import obtetec.poc_3dinnotech.app.App;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 1 is the server-hosted (AMS) card and 2 the button of the notice shown when an SRT AMS export was
 * created in place of the RTMP one.
 */
public final class ChoiceActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ChoiceActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 1: {
                // The sheet of the default AMS kind (remote config DEFAULT_AMS_EXPORT_TYPE) is opened;
                // showAmsPanel closes a pending one instead.
                if ("srt".equalsIgnoreCase(App.self().getRemoteConfigStringParam("DEFAULT_AMS_EXPORT_TYPE"))) {
                    activity.showAmsPanel(activity.binding.srtAmsSheet.getRoot());
                } else {
                    activity.showAmsPanel(activity.binding.rtmpAmsSheet.getRoot());
                }
                break;
            }
            default: {
                ExportForms.closeInfoDialog(activity);
                activity.showExportsList();
                activity.getExports(false);
                break;
            }
        }
    }
}
