/*
 * Handles a MasterActivity click in two modes: mode 0 shows a toast when currentId parses above
 * 999, and any other mode dismisses the audio helper and clears the activity's reference to it.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;
import android.widget.Toast;

import obtetec.poc_3dinnotech.R;

public final class ValueWarningClickListener implements View.OnClickListener {

    public final int type; // 0: value warning, other: dismiss dialog
    public final MasterActivity activity;

    public ValueWarningClickListener(MasterActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(type) {
            case 0:
                // A non-numeric currentId makes parseInt throw; 1000 triggers the toast, while 999
                // does not.
                if (Integer.parseInt(activity.currentId) > 999) {
                    Toast.makeText(activity, String.format(activity.getString(R.string.max_pilots), activity.currentId), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                activity.audioHelper.dismiss();
                activity.audioHelper = null;
                break;
        }
    }
}
