/*
 * Applies one bitrate index to every bitrate control of a MasterActivity (drop-down, stored video
 * config, label, seek bar and list adapter), then reapplies preferences.
 */
package obtetec.poc_3dinnotech.activity;

import android.widget.AdapterView;

import app.ui.lists.TextListAdapter;
import app.media.RecorderController;
import obtetec.poc_3dinnotech.R;
import camera.video.VideoConfig;

public final class PageSelectionUpdater implements Runnable {
    public final short pageIndex;

    public final RemoteMessageHandler owner;

    public PageSelectionUpdater(RemoteMessageHandler owner, short pageIndex) {
        this.owner = owner;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        MasterActivity activity = this.owner.activity;
        RecorderController session = activity.session;
        if (session != null) {
            int state = session.state;
            // The camera selection is reapplied only while a session exists and its state is 0, 1
            // or 2.
            if (state == 0 || state == 1 || state == 2) {
                activity.applyCameraSelection();
            }
        }

        AdapterView dropDown = activity.bitrateDropDown;
        short index = this.pageIndex;
        dropDown.setSelection(index);
        VideoConfig.setBitrate(index);
        // The index picks the label from the bitrateGroups array, so it must be below that array's
        // length or this throws.
        activity.bitrateText.setText(activity.getResources().getStringArray(R.array.bitrateGroups)[index]);
        activity.bitrateSeekBar.setProgress(index);
        TextListAdapter adapter = activity.bitrateAdapter;
        adapter.selectedIndex = index;
        // Setting selectedIndex alone does not refresh visible rows; notifyDataSetChanged makes
        // the list rebind them.
        adapter.notifyDataSetChanged();
        activity.applyPreferences(true);
    }
}
