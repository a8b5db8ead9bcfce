/*
 * When the info dialog is dismissed, dismisses the activity's encoder session and clears the field
 * so the activity no longer holds that session.
 */
package obtetec.poc_3dinnotech.activity;

import app.dialog.InfoDialogFragment;

public final class MasterDialogDismissListener implements InfoDialogFragment.DismissListener {

    public final MasterActivity activity;

    public MasterDialogDismissListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.encoderSession.dismiss();
        activity.encoderSession = null;
    }
}
