/*
 * Finishes the advanced-config activity when any dialog button is pressed, ignoring both the
 * dialog and which button it was.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final AdvancedConfigActivity activity;

    public FinishOnClickListener(AdvancedConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
