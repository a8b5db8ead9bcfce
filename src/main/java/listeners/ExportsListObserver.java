package listeners;

import androidx.lifecycle.Observer;

import java.util.List;

import app.settings.Export2;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

/**
 * Draws a newly loaded export list on the export configuration screen: the list itself, the
 * time it was loaded and the status icon of every destination card. 2 is the only action used.
 */
public final class ExportsListObserver implements Observer<List<Export2>> {

    public final ExportConfigurationActivity activity;
    public final int action;

    public ExportsListObserver(ExportConfigurationActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onChanged(List<Export2> exports) {
        activity.exportsAdapter.items = exports;
        activity.exportsAdapter.notifyDataSetChanged();
        activity.setExportsTimestamp(System.currentTimeMillis());
        // Only the Facebook card's icons: updateFacebookStatus follows the login and, without one, would
        // clear the pending flags of a sheet that waits for its confirmation.
        activity.updateFacebookIcons();
        activity.updateYoutubeStatus();
        activity.updateAmsStatus();
        activity.updateTelegramStatus();
        activity.updateInstagramStatus();
        activity.updateCustomRtmpStatus();
        activity.updateSrtListenerStatus();
        activity.updateSrtCallerStatus();
        activity.hideProgress();
    }
}
