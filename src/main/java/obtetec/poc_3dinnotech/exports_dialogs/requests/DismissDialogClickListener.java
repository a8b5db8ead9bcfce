/*
 * Closes the shared dialog held in ExportsDialogState.dialog, which must be set before any click.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {

    @Override
    public final void onClick(final View v) {
        ExportsDialogState.dialog.dismiss();
    }
}
