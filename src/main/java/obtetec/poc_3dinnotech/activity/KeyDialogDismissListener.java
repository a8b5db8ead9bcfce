/*
 * When a message dialog is dismissed, dismisses the owner activity's previewRenderer and resets it
 * to null; it must be non-null at that point.
 */
package obtetec.poc_3dinnotech.activity;

import app.dialog.MessageDialog;

public final class KeyDialogDismissListener implements MessageDialog.OnDismissListener {

    public final RemoteMessageHandler owner;

    public KeyDialogDismissListener(RemoteMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.activity.previewRenderer.dismiss();
        owner.activity.previewRenderer = null;
    }
}
