/*
 * Click handler that unchecks the activity's communication switch, reached from the dialog's check
 * view through its SlaveActivity listener, and then dismisses that dialog.
 */
package app.dialog;

import android.view.View;

import obtetec.poc_3dinnotech.activity.SlaveActivity;

public final class CheckResetClickListener implements View.OnClickListener {
    public final CheckDialog dialog;

    public CheckResetClickListener(CheckDialog checkDialog) {
        this.dialog = checkDialog;
    }

    @Override
    public final void onClick(View v) {
        ((SlaveActivity.CommunicationListener) this.dialog.checkView.switchCommunication.listener).outer.switchCommunication.setCheck(false);
        this.dialog.dismiss();
    }
}
