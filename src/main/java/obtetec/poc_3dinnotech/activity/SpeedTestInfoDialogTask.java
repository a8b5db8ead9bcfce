/*
 * Runnable that builds a message dialog with a title, a message and an icon, stores it as the
 * activity's primaryOverlay and shows it under a fixed tag.
 */
package obtetec.poc_3dinnotech.activity;

import app.dialog.MessageDialog;

public final class SpeedTestInfoDialogTask implements Runnable {

    public final MasterActivity activity;

    public SpeedTestInfoDialogTask(MasterActivity masterActivity) {
        this.activity = masterActivity;
    }

    @Override
    public final void run() {
        MasterActivity master = this.activity;
        MessageDialog dialog = new MessageDialog(master.getString(2131951782), master.getString(2131951829), null, Integer.valueOf(2131231785), null, null, new MessageDialog.OnDismissListener() {
            @Override
            public final void onDismiss() {
                // primaryOverlay is read at dismiss time, so this dismisses whatever overlay is
                // stored at that moment.
                SpeedTestInfoDialogTask.this.activity.primaryOverlay.dismiss();
            }
        });
        master.primaryOverlay = dialog;
        dialog.show(master.getSupportFragmentManager(), "speed_test_info_dialog");
    }
}
