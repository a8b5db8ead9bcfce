package obtetec.poc_3dinnotech.activity;

import android.view.View;

public final class SimResultDialogClickListener implements View.OnClickListener {

    public final MasterActivity activity;

    public SimResultDialogClickListener(MasterActivity masterActivity) {
        this.activity = masterActivity;
    }

    @Override
    public final void onClick(View view) {
        MasterActivity master = this.activity;
        // Skips while the tracked dialog is showing or this one is attached, so repeated taps
        // cannot show it twice.
        if ((master.activeDialog != null && master.activeDialog.isShowing()) || master.confirmDialog.isAdded()) {
            return;
        }
        master.confirmDialog.showNow(master.getSupportFragmentManager(), "simResultDialog");
        master.activeDialog = master.confirmDialog.getDialog();
    }
}
