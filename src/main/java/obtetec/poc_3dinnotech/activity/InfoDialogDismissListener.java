/*
 * When a message dialog is dismissed, dismisses the owning activity's previewRenderer and clears
 * the field, which must be non-null at that moment.
 */
package obtetec.poc_3dinnotech.activity;

import app.dialog.MessageDialog;

public final class InfoDialogDismissListener implements MessageDialog.OnDismissListener {

    public final RemoteMessageHandler owner;

    public InfoDialogDismissListener(RemoteMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.activity.previewRenderer.dismiss();
        owner.activity.previewRenderer = null;
    }
}
