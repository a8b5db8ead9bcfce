/*
 * On dismissal of a message dialog, closes the owning activity's previewRenderer and sets it to
 * null, so the renderer must still be set when this runs.
 */
package obtetec.poc_3dinnotech.activity;

import app.dialog.MessageDialog;

public final class HostDialogDismissListener implements MessageDialog.OnDismissListener {

    public final RemoteMessageHandler owner;

    public HostDialogDismissListener(RemoteMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        owner.activity.previewRenderer.dismiss();
        owner.activity.previewRenderer = null;
    }
}
