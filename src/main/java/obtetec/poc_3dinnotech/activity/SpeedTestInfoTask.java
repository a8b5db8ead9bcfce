/*
 * Runnable that creates a message dialog from string and icon resources, stores it in the
 * activity's primaryOverlay field, then shows it under a fixed fragment tag.
 */
package obtetec.poc_3dinnotech.activity;

import app.dialog.MessageDialog;

public final class SpeedTestInfoTask implements Runnable {

    public final MasterActivity activity;

    public SpeedTestInfoTask(MasterActivity masterActivity) {
        this.activity = masterActivity;
    }

    @Override
    public final void run() {
        MasterActivity master = this.activity;
        MessageDialog dialog = new MessageDialog(master.getString(2131951782), master.getString(2131951829), null, Integer.valueOf(2131231785), null, null, new MessageDialog.OnDismissListener() {
            @Override
            public final void onDismiss() {
                // primaryOverlay is read when the dialog is dismissed, not when it is built, so a
                // newer overlay stored since then is the one dismissed.
                SpeedTestInfoTask.this.activity.primaryOverlay.dismiss();
            }
        });
        master.primaryOverlay = dialog;
        dialog.show(master.getSupportFragmentManager(), "speed_test_info_dialog");
    }
}
