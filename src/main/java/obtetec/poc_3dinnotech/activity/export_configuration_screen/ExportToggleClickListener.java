/*
 * Reacts to the enable switch on one row of the exports list. It reads the row's Export2 from the
 * adapter by position and the switch state from the holder. When a destination is switched on for
 * a free trial, basic or live-omni account with AMS exports shown, it asks the view model to check
 * the AMS limit first, tagged rtmp or srt by destination type. Every other case saves the export
 * directly with the new state.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import app.settings.Export2;
import app.model2.ExportType;

public final class ExportToggleClickListener implements View.OnClickListener {

    public final ExportAdapter adapter;
    /**
     * Fixed when the listener is created and used to index adapter.items on each click, so it must
     * still point at the same row.
     */
    public final int position;
    public final ExportAdapter.ItemViewHolder holder;

    public ExportToggleClickListener(ExportAdapter adapter, int position, ExportAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Export2 exportDestination = adapter.items.get(position);
        boolean isChecked = holder.binding.enabledSwitch.isChecked();

        // True only when a Facebook group, page or profile, YouTube, Twitch or custom RTMP
        // destination is switched on, the account is free trial, basic or live-omni, and
        // showAmsExports is set. For example, turning on a Twitch channel for a basic account
        // gives true, and turning it off gives false.
        boolean isGroupOrPageOrProfileOrYouTubeOrTwitchOrCustomRTMP = ((exportDestination.exportType == ExportType.FB_GROUP_ADMIN ||
                                                                         exportDestination.exportType == ExportType.FB_PAGE_ADMIN ||
                                                                         exportDestination.exportType == ExportType.FB_USER_PROFILE ||
                                                                         exportDestination.exportType == ExportType.YOUTUBE_CHANNEL ||
                                                                         exportDestination.exportType == ExportType.TWITCH_CHANNEL ||
                                                                         exportDestination.exportType == ExportType.CUSTOM_RTMP)
                                                                        && isChecked)
                                                                        && (adapter.helpPanel.activity.isFreeTrial || adapter.helpPanel.activity.isBasic || adapter.helpPanel.activity.isLiveOmni)
                                                                        && (adapter.helpPanel.activity.showAmsExports);
        // The same account and switch rule, applied to SRT caller and listener destinations.
        boolean isSRT = (exportDestination.exportType == ExportType.SRT_CALLER ||
                         exportDestination.exportType == ExportType.SRT_LISTENER) &&
                         isChecked && (
                                adapter.helpPanel.activity.isFreeTrial ||
                                adapter.helpPanel.activity.isBasic ||
                                adapter.helpPanel.activity.isLiveOmni) &&
                                adapter.helpPanel.activity.showAmsExports;


        // Only switching on goes through a limit check. Each limit callback receives the activity,
        // the export and the switch state.
        if (isGroupOrPageOrProfileOrYouTubeOrTwitchOrCustomRTMP) {
            adapter.helpPanel.activity.viewModel.checkAmsExportLimit("rtmp",
                    new RtmpAmsCheckCallback(adapter.helpPanel.activity, exportDestination, isChecked));

        } else if (isSRT) {
            adapter.helpPanel.activity.viewModel.checkAmsExportLimit("srt",
                    new SrtAmsCheckCallback(adapter.helpPanel.activity, exportDestination, isChecked));

        } else {
            // Switching off, other export types and other account kinds are saved straight away
            // with the switch state.
            adapter.helpPanel.activity.viewModel.saveExport(exportDestination, isChecked);
        }
    }
}
