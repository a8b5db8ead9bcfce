package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;

import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.BroadcastCreator;

/**
 * Click handler of the export configuration screen; action picks the view it serves:
 * 3 adds the YouTube export (a broadcast is created first), 4 is the confirm card, which runs the add
 * button of the sheet on show, 5 closes the Facebook sheet and 6 copies the SRT listener stream id.
 */
public final class ButtonActions implements View.OnClickListener {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ButtonActions(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ExportConfigurationActivity activity = this.activity;
        switch (action) {
            case 3: {
                // A title is required; the broadcast is created under it.
                if (activity.getYoutubeTitle().isEmpty()) {
                    activity.binding.youtubeSheet.titleWarning.setVisibility(View.VISIBLE);
                } else {
                    activity.showProgress();
                    BroadcastCreator.startYoutubeBroadcast(activity, activity);
                }
                break;
            }
            case 4: {
                // The card is clickable only while a sheet is shown (showPanel); the first visible sheet wins.
                if (activity.binding.facebookSheet.getRoot().getVisibility() == View.VISIBLE) {
                    activity.binding.facebookSheet.addButton.performClick();
                } else if (activity.binding.youtubeSheet.getRoot().getVisibility() == View.VISIBLE) {
                    activity.binding.youtubeSheet.addButton.performClick();
                } else if (activity.binding.twitchSheet.getRoot().getVisibility() == View.VISIBLE) {
                    activity.binding.twitchSheet.addButton.performClick();
                } else if (activity.binding.rtmpAmsSheet.getRoot().getVisibility() == View.VISIBLE) {
                    activity.binding.rtmpAmsSheet.addButton.performClick();
                } else if (activity.binding.srtAmsSheet.getRoot().getVisibility() == View.VISIBLE) {
                    activity.binding.srtAmsSheet.addButton.performClick();
                } else if (activity.binding.urlKeySheet.getRoot().getVisibility() == View.VISIBLE) {
                    activity.binding.urlKeySheet.addButton.performClick();
                } else if (activity.binding.serverPortSheet.getRoot().getVisibility() == View.VISIBLE) {
                    activity.binding.serverPortSheet.addButton.performClick();
                } else if (activity.binding.srtAmsDetailsSheet.getRoot().getVisibility() == View.VISIBLE) {
                    activity.binding.srtAmsDetailsSheet.addButton.performClick();
                } else if (activity.binding.rtmpAmsDetailsSheet.getRoot().getVisibility() == View.VISIBLE) {
                    activity.binding.rtmpAmsDetailsSheet.addButton.performClick();
                } else if (activity.binding.tokenFormSheet.getRoot().getVisibility() == View.VISIBLE) {
                    activity.binding.tokenFormSheet.addButton.performClick();
                } else if (activity.binding.keyFormSheet.getRoot().getVisibility() == View.VISIBLE) {
                    activity.binding.keyFormSheet.addButton.performClick();
                } else if (activity.binding.listenerSheet.getRoot().getVisibility() == View.VISIBLE) {
                    activity.closeListenerPanel();
                }
                break;
            }
            case 5: {
                activity.showExportsList();
                break;
            }
            default: {
                ExportForms.copyText(activity, activity.binding.listenerSheet.streamIdInput);
                break;
            }
        }
    }
}
