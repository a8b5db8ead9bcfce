/*
 * Handles a click on a MasterActivity control in one of two modes. Mode 0 shows a toast when the
 * activity's battery level text parses above 999. Any other mode copies a player link, taken from
 * the activity's cached exports, to the clipboard and confirms it with a toast.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.model2.ExportType;
import app.settings.Export2;
import obtetec.poc_3dinnotech.R;

public final class ClipboardCopyClickListener implements View.OnClickListener {

    public final int type; // 0: value warning, other: copy player link
    public final MasterActivity activity;

    public ClipboardCopyClickListener(MasterActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
       switch(type) {
            case 0:
                // parseInt throws NumberFormatException if batteryLevelText is not an integer; a
                // value of 1000 shows the toast, while 999 does not.
                if (Integer.parseInt(activity.batteryLevelText) > 999) {
                    Toast.makeText(activity, String.format(activity.getString(R.string.max_pilots),
                            activity.batteryLevelText), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                String clipboardName = "";
                // Takes the channel URL of the first enabled export of type CUSTOM_RTMP_AMS or
                // CUSTOM_SRT_AMS; if no export matches, an empty string is copied.
                for(Export2 cachedExport : activity.cachedExports) {
                    if(cachedExport.exportType != ExportType.CUSTOM_RTMP_AMS && cachedExport.exportType != ExportType.CUSTOM_SRT_AMS) {
                        continue;
                    }
                    if(!cachedExport.exportEnabled) {
                        continue;
                    }
                    clipboardName = cachedExport.buildChannelUrl();
                    break;
                }
                ClipboardManager clipboard = (ClipboardManager)
                        activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Player link", clipboardName));
                Toast.makeText(activity, activity.getResources()
                        .getString(R.string.player_link_copied), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
